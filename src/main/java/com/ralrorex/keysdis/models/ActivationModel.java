/*
 * Carries activation and lock-state counters as plain ints, grouped by period (current month,
 * previous month, total) for six products, plus locked, unlocked and EMIRemoved counts for four of
 * them. Each getter and setter only reads or writes its own field, and no method combines or
 * checks values. The class implements Serializable, so a filled instance can go through Java
 * serialization as one object.
 */
package com.ralrorex.keysdis.models;

import java.io.Serializable;

public class ActivationModel implements Serializable {
    /**
     * Unset ints default to 0, so a counter that was never filled reads the same as a real zero.
     */
    private int currMonthAatmaActivation;
    private int currMonthFinActivation;
    private int currMonthFinProActivation;
    private int currMonthRProtectActivation;
    private int currMonthRProtectProActivation;
    private int currMonthTVActivation;

    /**
     * The previous-month group mirrors the current-month group product for product, so adding a
     * product means adding a field in each of the three period groups.
     */
    private int preMonthAatmaActivation;
    private int preMonthFinActivation;
    private int preMonthFinProActivation;
    private int preMonthRProtectActivation;
    private int preMonthRProtectProActivation;
    private int preMonthTVActivation;

    /**
     * No method here computes totals from the monthly fields. Each total is set on its own, so a
     * total need not equal current plus previous month.
     */
    private int totalAatmaActivation;
    private int totalFinActivation;
    private int totalFinProActivation;
    private int totalRProtectActivation;
    private int totalRProtectProActivation;
    private int totalTVActivation;

    /**
     * Lock-state counts exist only for Fin, FinPro, RProtectPro and AATMA. RProtect and TV have
     * activation counters but no lock-state fields.
     */
    private int finLocked;
    private int finUnLocked;
    private int finEMIRemoved;

    private int FinProLocked;
    private int FinProUnLocked;
    private int FinProEMIRemoved;

    private int RProtectProLocked;
    private int RProtectProUnLocked;
    private int RProtectProEMIRemoved;

    /**
     * These fields spell the product "AATMA", while the activation counters spell it "Aatma".
     * Searching for getters by one spelling misses the other group.
     */
    private int AATMALocked;
    private int AATMAUnLocked;
    private int AATMAEMIRemoved;

    public int getFinLocked() {
        return finLocked;
    }

    public void setFinLocked(int finLocked) {
        this.finLocked = finLocked;
    }

    public int getFinUnLocked() {
        return finUnLocked;
    }

    public void setFinUnLocked(int finUnLocked) {
        this.finUnLocked = finUnLocked;
    }

    public int getFinEMIRemoved() {
        return finEMIRemoved;
    }

    public void setFinEMIRemoved(int finEMIRemoved) {
        this.finEMIRemoved = finEMIRemoved;
    }

    public int getFinProLocked() {
        return FinProLocked;
    }

    /**
     * The assignment needs no "this." because the parameter's lowercase name differs from the
     * capitalised field. If the parameter were renamed to match the field, this line would assign
     * the parameter to itself and the field would stay unchanged.
     */
    public void setFinProLocked(int finProLocked) {
        FinProLocked = finProLocked;
    }

    public int getFinProUnLocked() {
        return FinProUnLocked;
    }

    public void setFinProUnLocked(int finProUnLocked) {
        FinProUnLocked = finProUnLocked;
    }

    public int getFinProEMIRemoved() {
        return FinProEMIRemoved;
    }

    public void setFinProEMIRemoved(int finProEMIRemoved) {
        FinProEMIRemoved = finProEMIRemoved;
    }

    public int getRProtectProLocked() {
        return RProtectProLocked;
    }

    /**
     * The same rule as setFinProLocked applies: the field and the parameter differ only in their
     * first letter, which keeps the assignment aimed at the field.
     */
    public void setRProtectProLocked(int rProtectProLocked) {
        RProtectProLocked = rProtectProLocked;
    }

    public int getRProtectProUnLocked() {
        return RProtectProUnLocked;
    }

    public void setRProtectProUnLocked(int rProtectProUnLocked) {
        RProtectProUnLocked = rProtectProUnLocked;
    }

    public int getRProtectProEMIRemoved() {
        return RProtectProEMIRemoved;
    }

    public void setRProtectProEMIRemoved(int rProtectProEMIRemoved) {
        RProtectProEMIRemoved = rProtectProEMIRemoved;
    }

    public int getAATMALocked() {
        return AATMALocked;
    }

    /**
     * Here the parameter has exactly the field's name, so "this." is what makes the write reach
     * the field.
     */
    public void setAATMALocked(int AATMALocked) {
        this.AATMALocked = AATMALocked;
    }

    public int getAATMAUnLocked() {
        return AATMAUnLocked;
    }

    public void setAATMAUnLocked(int AATMAUnLocked) {
        this.AATMAUnLocked = AATMAUnLocked;
    }

    public int getAATMAEMIRemoved() {
        return AATMAEMIRemoved;
    }

    public void setAATMAEMIRemoved(int AATMAEMIRemoved) {
        this.AATMAEMIRemoved = AATMAEMIRemoved;
    }

    /**
     * The total getters return the stored value as set, with no summing. An instance built without
     * calling the setters returns 0.
     */
    public int getTotalAatmaActivation() {
        return totalAatmaActivation;
    }

    public void setTotalAatmaActivation(int totalAatmaActivation) {
        this.totalAatmaActivation = totalAatmaActivation;
    }

    public int getTotalFinActivation() {
        return totalFinActivation;
    }

    public void setTotalFinActivation(int totalFinActivation) {
        this.totalFinActivation = totalFinActivation;
    }

    public int getTotalFinProActivation() {
        return totalFinProActivation;
    }

    public void setTotalFinProActivation(int totalFinProActivation) {
        this.totalFinProActivation = totalFinProActivation;
    }

    public int getTotalRProtectActivation() {
        return totalRProtectActivation;
    }

    public void setTotalRProtectActivation(int totalRProtectActivation) {
        this.totalRProtectActivation = totalRProtectActivation;
    }

    public int getTotalRProtectProActivation() {
        return totalRProtectProActivation;
    }

    public void setTotalRProtectProActivation(int totalRProtectProActivation) {
        this.totalRProtectProActivation = totalRProtectProActivation;
    }

    public int getTotalTVActivation() {
        return totalTVActivation;
    }

    public void setTotalTVActivation(int totalTVActivation) {
        this.totalTVActivation = totalTVActivation;
    }

    /**
     * Current-month values are independent fields. Nothing here rolls them into the previous-month
     * fields when a month changes.
     */
    public int getCurrMonthAatmaActivation() {
        return currMonthAatmaActivation;
    }

    public void setCurrMonthAatmaActivation(int currMonthAatmaActivation) {
        this.currMonthAatmaActivation = currMonthAatmaActivation;
    }

    public int getCurrMonthFinActivation() {
        return currMonthFinActivation;
    }

    public void setCurrMonthFinActivation(int currMonthFinActivation) {
        this.currMonthFinActivation = currMonthFinActivation;
    }

    public int getCurrMonthFinProActivation() {
        return currMonthFinProActivation;
    }

    public void setCurrMonthFinProActivation(int currMonthFinProActivation) {
        this.currMonthFinProActivation = currMonthFinProActivation;
    }

    public int getCurrMonthRProtectActivation() {
        return currMonthRProtectActivation;
    }

    public void setCurrMonthRProtectActivation(int currMonthRProtectActivation) {
        this.currMonthRProtectActivation = currMonthRProtectActivation;
    }

    public int getCurrMonthRProtectProActivation() {
        return currMonthRProtectProActivation;
    }

    public void setCurrMonthRProtectProActivation(int currMonthRProtectProActivation) {
        this.currMonthRProtectProActivation = currMonthRProtectProActivation;
    }

    public int getCurrMonthTVActivation() {
        return currMonthTVActivation;
    }

    public void setCurrMonthTVActivation(int currMonthTVActivation) {
        this.currMonthTVActivation = currMonthTVActivation;
    }

    /**
     * Previous-month getters read their own fields only. They stay 0 unless a caller sets them.
     */
    public int getPreMonthAatmaActivation() {
        return preMonthAatmaActivation;
    }

    public void setPreMonthAatmaActivation(int preMonthAatmaActivation) {
        this.preMonthAatmaActivation = preMonthAatmaActivation;
    }

    public int getPreMonthFinActivation() {
        return preMonthFinActivation;
    }

    public void setPreMonthFinActivation(int preMonthFinActivation) {
        this.preMonthFinActivation = preMonthFinActivation;
    }

    public int getPreMonthFinProActivation() {
        return preMonthFinProActivation;
    }

    public void setPreMonthFinProActivation(int preMonthFinProActivation) {
        this.preMonthFinProActivation = preMonthFinProActivation;
    }

    public int getPreMonthRProtectActivation() {
        return preMonthRProtectActivation;
    }

    public void setPreMonthRProtectActivation(int preMonthRProtectActivation) {
        this.preMonthRProtectActivation = preMonthRProtectActivation;
    }

    public int getPreMonthRProtectProActivation() {
        return preMonthRProtectProActivation;
    }

    public void setPreMonthRProtectProActivation(int preMonthRProtectProActivation) {
        this.preMonthRProtectProActivation = preMonthRProtectProActivation;
    }

    public int getPreMonthTVActivation() {
        return preMonthTVActivation;
    }

    /**
     * This is the last of the six previous-month setters. Each accepts any int, negatives
     * included, without checking.
     */
    public void setPreMonthTVActivation(int preMonthTVActivation) {
        this.preMonthTVActivation = preMonthTVActivation;
    }
}
