/*
 * Plain data holder for one home-grid brand: its id, display name and image URL. BrandAdapter uses
 * the id both as the item id and as the "brand_id" extra it passes on.
 */
package com.ixdato.model;

/**
 * A brand cell of the home grid. brandImage is the full image URL.
 */
public class Brand {
    private int brandId;
    private String brandName;
    private String brandImage;

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandImage() {
        return brandImage;
    }

    public void setBrandImage(String brandImage) {
        this.brandImage = brandImage;
    }
}
