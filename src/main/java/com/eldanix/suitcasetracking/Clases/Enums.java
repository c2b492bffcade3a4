/*
 * Holds two enums with no logic: dialog kinds and five transaction status names.
 */
package com.eldanix.suitcasetracking.Clases;

public class Enums {
    public enum DialogType {
        LOADING,
        MESSAGE_DIALOG,
        MESSAGE_ACTION_YES_NO
    }

    //Tipo status
    public enum TransactionStatus{
        Informacion_recibida,
        Identificada,
        Pendiente,
        Transito,
        Entregada,
    }
}
