/*
 * Holds one income record as five strings, filled in through setters after a no-argument
 * construction, so each field stays null until its setter runs. Amount, date and time are kept as
 * text, so any arithmetic on them needs parsing by the caller.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Task;

/**
 * One income row: id, the main cart (title), amount, date and time.
 */
public class CoinData {

    private String id, mainCart, amount, date, time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMainCart() {
        return mainCart;
    }

    public void setMainCart(String mainCart) {
        this.mainCart = mainCart;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
