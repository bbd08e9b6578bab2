package com.calvevex.swisstime_android.bean;

/**
 * 类的介绍：装固定值的工具类
 */
public class Wrappers {
    /**
     * This class is used for storing boolean values
     */
    public static class BooleanValue {
        /**
         * This is read-only after construction, so the false default is always overwritten.
         */
        private boolean value = false;

        public BooleanValue(boolean value) {
            this.value = value;
        }

        public boolean getValue() {
            return value;
        }
    }

    /**
     * This class is used for storing integer values;
     */
    public static class IntValue {
        /**
         * There is no setter, so the value is fixed for the lifetime of the holder.
         */
        private int value;

        public IntValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * This class is used for storing integer values'
     */
    public static class IntBox {
        /**
         * Same shape as IntValue: the value is read-only after construction.
         */
        private int value;

        public IntBox(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
