/*
 * Gson model for a price reply: one float under "price", wrapped by Content under "data". Both the
 * model and Content offer a no-arg constructor and one that takes the value.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

public class ExtraPriceCallback extends Data {
    public ExtraPriceCallback() {
    }

    @Override
    public String toString() {
        return "ExtraPriceCallback{" +
                "price=" + price +
                '}';
    }

    /**
     * Stays 0.0 when the key is absent, because the no-arg constructor leaves it at its default.
     */
    @SerializedName("price")
    private float price;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public ExtraPriceCallback(float price) {
        this.price = price;

    }

    public class Content {
        public Content() {
        }

        /**
         * Needs an enclosing ExtraPriceCallback instance, because Content is an inner class.
         */
        public Content(ExtraPriceCallback extraPriceCallback) {
            this.extraPriceCallback = extraPriceCallback;
        }

        @SerializedName("data")
        private ExtraPriceCallback extraPriceCallback;

        public ExtraPriceCallback getExtraPriceCallback() {
            return extraPriceCallback;
        }

        public void setExtraPriceCallback(ExtraPriceCallback extraPriceCallback) {
            this.extraPriceCallback = extraPriceCallback;
        }
    }


}
