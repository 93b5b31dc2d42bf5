/*
 * Caches the payments for one condominium, loaded from the database handler, and forwards add and
 * delete calls straight to it. The cached list is replaced only by loadPayments.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Payment;

import java.util.ArrayList;

public class PaymentManager
{
    /**
     * Null until loadPayments runs, so getPayments returns null before the first load.
     */
    private static ArrayList<Payment> payments;

    static public void loadPayments(MyDBHandler myDBHandler, String condominiumId)
    {
        payments = myDBHandler.getPayments(condominiumId);
    }

    static public ArrayList<Payment> getPayments()
    {
        // Returns the cached list itself, so a caller that changes it changes it for every other
        // caller.
        return PaymentManager.payments;
    }

    static public void addPayment(MyDBHandler myDBHandler, Payment payment)
    {
        // Adds in the database only; getPayments does not show it until the next load.
        myDBHandler.addPayment(payment);
    }

    static public void deletePayment(MyDBHandler myDBHandler)
    {
        myDBHandler.deletePayment();
    }

    static public void deletePayment(MyDBHandler myDBHandler, String condominiumId)
    {
        myDBHandler.deletePayment(condominiumId);
    }
}
