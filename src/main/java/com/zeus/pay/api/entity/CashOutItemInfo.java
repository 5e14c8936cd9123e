package com.zeus.pay.api.entity;

/**
 * A cash-out tier: its id, its amount in fen and whether it can be chosen. Tiers sort by amount.
 */
public class CashOutItemInfo implements Comparable<CashOutItemInfo> {

    private final int id;
    private final int cash;
    private final boolean state;

    public CashOutItemInfo(int id, int cash, boolean state) {
        this.id = id;
        this.cash = cash;
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public int getCash() {
        return cash;
    }

    public boolean isState() {
        return state;
    }

    @Override
    public int compareTo(CashOutItemInfo other) {
        // Compares instead of subtracting, which could overflow for far-apart amounts. Equal
        // amounts give 0 whatever the id, so a stable sort keeps their order.
        return cash < other.cash ? -1 : (cash == other.cash ? 0 : 1);
    }

    @Override
    public String toString() {
        return "CashOutItemInfo{id=" + id + ", cash=" + cash + ", state=" + state + "}";
    }
}
