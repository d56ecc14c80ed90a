/*
 * Asset type operations: read one record, all records or a login's records, batch-create with
 * duplicate reporting, update by ID and delete by a list of IDs.
 */
package com.coder.assettype.service;

import com.coder.assettype.model.AssetType;
import com.coder.assettype.model.SaveAssetTypeResponse;

import java.util.List;

public interface AssetTypeService {
	
	public AssetType getSingleAssetType(String assetTypeId);

	public List<AssetType> fetchAllAssetType();

	public List<AssetType> getAllAssetTypeByLoginId(String loginId);

	public SaveAssetTypeResponse saveAllAssetType(List<AssetType> data);

	public AssetType update(String assetTypeId, AssetType assetType);

	public boolean multipleDelete(List<String> ids);

}
