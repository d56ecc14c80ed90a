package com.coder.assettype.model;

import java.util.List;

import lombok.Data;

/**
 * Represents the response object for saving asset type.
 */
@Data
public class SaveAssetTypeResponse {
	
	/**
	 * Both lists start null; neither has a default empty value.
	 */
	private List<AssetType> saveAssetType;
	private List<String> dublicateMessages;

}
