/*
 * Maps one asset type row in table assetType_info through JPA. Lombok supplies accessors, equals,
 * hashCode, toString and both constructors. The string assetTypeId is the primary key.
 */
package com.coder.assettype.model;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * This class represents an AssetType entity.
 */
@Data
@Entity
@Table(name = "assetType_info")
@AllArgsConstructor
@NoArgsConstructor
public class AssetType {

    //  primary key
	@Id
    private String assetTypeId;
    private String assetTypeCode;
    private String assetTypeName;
    private String assetCategory;
    private String assetTypeWarranty;
    private String assetTypeWarrantyDuration;
    private String assetTypeSerialNumber;
    private LocalDate assetTypeCreatedDate;
    private LocalDate assetTypeUpdatedDate;
    private String assetTypeCreatedBy;
    private String assetstatus;
    /**
     * Lookups by login id pass a slash-joined value that the controller builds like assetTypeId.
     */
    private String loginId;
}
