/*
 * Declares two callbacks, one receiving a service result object and one signalling a delivery
 * status update.
 */
package com.eldanix.suitcasetracking.Clases;

public class Interfaces {

    public interface OnWsFinish {
        void wsFinish(Object msg);
    }

    public interface OnUpdateStatusDeliver {
        void onUpdateStatusDeliver();
    }

}
