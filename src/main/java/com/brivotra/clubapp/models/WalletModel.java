package com.brivotra.clubapp.models;

/**
 * One wallet entry (Date dd/MM/yyyy, Type "Credit" or "Debit"); filled by Gson.
 */
public class WalletModel {

    String Date, Particulars, Amount, Type;

    public String getDate() {
        return Date;
    }

    public String getParticulars() {
        return Particulars;
    }

    public String getAmount() {
        return Amount;
    }

    public String getType() {
        return Type;
    }
}
