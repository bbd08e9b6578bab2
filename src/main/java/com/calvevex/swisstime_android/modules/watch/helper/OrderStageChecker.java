/*
 * Decides stages by exact string match. A null stage returns false, because equals is called on
 * the constant and never on the argument.
 */
package com.calvevex.swisstime_android.modules.watch.helper;

/**
 * Order stages: "10" placed, "11" part paid, "20" paid by bank transfer (proof awaited or under
 * review), "30" paid, "31" transfer confirmed.
 */
public class OrderStageChecker {

    /**
     * An order that the buyer pays offline, by bank transfer, and that waits for its proof.
     */
    public static boolean isTransferStage(String orderStage) {
        return "20".equals(orderStage);
    }
}
