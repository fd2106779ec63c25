package com.solvobex.payment;

public class OnePaymentSkuData {
    private String productId;
    private String title;
    private String price;
    private String description;

    public OnePaymentSkuData(String productId, String title, String price, String description) {
        this.productId = productId;
        this.title = title;
        this.price = price;
        this.description = description;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }
}
