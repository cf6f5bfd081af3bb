package norvevia;

/**
 * Stand-in for the trade module's native crypto library (a JNI wrapper in the original product).
 * Plain Java: it keeps the key it is given and passes bytes through unchanged, so the trade frames
 * travel unencrypted and EncAndDeckit is its own inverse.
 */
public class tradeProxy {

	private static byte[] publicKey;

	private static int imsiFlag;

	public void initResource() {
	}

	public void releaseResource() {
		publicKey = null;
	}

	public void setPublicKey(byte[] key, int length, boolean brokerServerKey) {
		publicKey = new byte[length];
		System.arraycopy(key, 0, publicKey, 0, length);
	}

	public void setImsgfalg(int flag) {
		imsiFlag = flag;
	}

	public byte[] EncAndDeckit(byte[] data, int length) {
		byte[] result = new byte[length];
		System.arraycopy(data, 0, result, 0, length);
		return result;
	}
}
