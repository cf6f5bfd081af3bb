// Stand-in for ShareSDK's platform-action callback (obfuscated name): complete, error, cancel.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface e {
	void a(c platform, int action);

	void a(c platform, int action, Throwable t);

	void a(c platform, int action, HashMap result);
}
