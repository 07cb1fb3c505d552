/*
 * Carries one product's catalog data for listing and selection: identity, name, classification,
 * producer, price, VAT and sale flags. The constructor fills a core set of fields, and the rest
 * are public fields assigned directly elsewhere. Getters exist only for part of the constructor's
 * fields and return them unchanged.
 */
package com.example.bbc.dataModels;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable, so it can travel in an Intent. Android's Bitmap is Parcelable but not
 * Serializable, so ImageIcon is transient: it does not travel and is null on the other side.
 */
public class WSProductView implements Serializable {

    /**
     * Every field uses a wrapper type, so any of them can be null, and unboxing a null Integer,
     * Double or Boolean throws NullPointerException.
     */
    public Integer StoreId;
    public String ProductId;
    public String Code;
    public String Name;
    public String Description;
    public transient Bitmap ImageIcon;

    public Integer ProductFamilyId;
    public String ProductFamilyName;
    public Integer ProductSubfamilyId;
    public String ProductSubfamilyName;
    public Integer ProducerId;
    public String ProducerName;
    public Date CreateTime;
    public Double SalePrice;
    public Double SoldQuantity;
    /**
     * Description and every field from here on are left null by the constructor unless assigned
     * afterwards.
     */
    public String UnitOfMeasure;
    public String VatName;
    public String VatCode;
    public Integer SizeClassId;
    public String SizeClassName;
    public Integer SeasonId;
    public String SeasonName;
    public Integer CountryVatRate;
    public Integer CountryVatId;
    public Integer VatId;
    public Integer DecimalPlaces;
    public String DefaultBarcode;
    public Integer ProducerLineId;
    public String ProducerLineName;
    public Boolean MedicalDevice;
    public Integer FiscalPrinterDepartament;
    public Boolean isDiscountEnabled;
    public Boolean isOutOfStockSaleEnabled;
    public Boolean idPriceChangeRequired;
    public Boolean isPosSaleEnabled;

    /**
     * CreateTime and SoldQuantity are set here but have no getter, so read them from the public
     * fields.
     */
    public WSProductView(Integer storeId,
                         String productId,
                         String code,
                         String name,
                         Bitmap imageIcon,
                         Integer productFamilyId,
                         String productFamilyName,
                         Integer productSubfamilyId,
                         String productSubfamilyName,
                         Integer producerId,
                         String producerName,
                         Date createTime,
                         Double salePrice,
                         Double soldQuantity
    ) {
        this.StoreId = storeId;
        this.ProductId = productId;
        this.Code = code;
        this.Name = name;
        this.ImageIcon = imageIcon;
        this.ProductFamilyId = productFamilyId;
        this.ProductFamilyName = productFamilyName;
        this.ProductSubfamilyId = productSubfamilyId;
        this.ProductSubfamilyName = productSubfamilyName;
        this.ProducerId = producerId;
        this.ProducerName = producerName;
        this.CreateTime = createTime;
        this.SalePrice = salePrice;
        this.SoldQuantity = soldQuantity;
    }

    //#region Getters


    public Integer getStoreId() {
        return StoreId;
    }

    public String getProductId() {
        return ProductId;
    }

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }

    /**
     * Null when no icon was given or after deserialization; ProductsGridAdapter then shows its
     * default image.
     */
    public Bitmap getImageIcon() {
        return ImageIcon;
    }

    public Integer getProductFamilyId() {
        return ProductFamilyId;
    }

    public String getProductFamilyName() {
        return ProductFamilyName;
    }

    public Integer getProductSubfamilyId() {
        return ProductSubfamilyId;
    }

    public String getProductSubfamilyName() {
        return ProductSubfamilyName;
    }

    public Integer getProducerId() {
        return ProducerId;
    }

    public String getProducerName() {
        return ProducerName;
    }

    /**
     * Can be null, since the constructor accepts any Double. ProductsGridAdapter formats it with
     * Util.getPriceString.
     */
    public Double getSalePrice() {
        return SalePrice;
    }

    //#endregion

}
