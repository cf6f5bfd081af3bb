package lthj.exchangestock;

public final class Manifest {
    public static final class permission {
        /**
         * Compile-time constant: callers inline this string, so recompile them after changing it.
         */
        public static final String JPUSH_MESSAGE = "com.ixnelix.stock.permission.JPUSH_MESSAGE";
    }
}
