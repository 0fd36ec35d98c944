/*
 * Plain serializable bean for a product with a quantity and a tax-inclusive price string. It also
 * holds a request result text and an int error code. All of these are read and written through
 * getters and setters.
 */
package com.welneza.zhongyi.model;

import java.io.Serializable;

public class OneDetail implements Serializable{

    private ProductBean product;
    private int quantity;
    private String price_incl_tax;
    private String request_result;
    private int error_code;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getRequest_result() {
        return request_result;
    }

    public void setRequest_result(String request_result) {
        this.request_result = request_result;
    }

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getPrice_incl_tax() {
        return price_incl_tax;
    }

    public void setPrice_incl_tax(String price_incl_tax) {
        this.price_incl_tax = price_incl_tax;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Declares no fields, so a product set here carries no data of its own.
     */
    public static class ProductBean implements Serializable {
    }
}
