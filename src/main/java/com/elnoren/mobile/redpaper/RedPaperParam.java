package com.elnoren.mobile.redpaper;

/**
 * 红包: the red paper's data, sent to the reward page as JSON.
 */
public class RedPaperParam {
    /**
     * Values are kept as given. The test passes '&', '=' and '%' in them to check the form
     * encoding.
     */
    final String id;
    final String title;
    final int amount;

    public RedPaperParam(String id, String title, int amount) {
        this.id = id;
        this.title = title;
        this.amount = amount;
    }
}
