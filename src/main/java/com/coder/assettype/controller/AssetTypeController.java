/*
 * Exposes the asset type REST endpoints under /asset_type_service and hands each request to
 * AssetTypeService. Ids that contain slashes arrive as three path segments: prefix, year and code.
 * Each handler that takes them joins them with '/' before calling the service. The single lookup
 * and the update map a NoSuchElementException to 404 and any other exception to 500, each with the
 * exception message. Fetch-all maps only NoSuchElementException, to an empty 404, and the other
 * handlers catch nothing.
 */
package com.coder.assettype.controller;

import com.coder.assettype.model.AssetType;
import com.coder.assettype.model.SaveAssetTypeResponse;
import com.coder.assettype.service.AssetTypeService;

import java.util.List;
import java.util.NoSuchElementException;

import lombok.AllArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/asset_type_service")
@AllArgsConstructor
public class AssetTypeController {
	/**
	 * Set through the Lombok all-args constructor, which is why the field can be final; it is the
	 * controller's only state.
	 */
	@Autowired
	private final AssetTypeService assetTypeService;

	/**
	 * Example: segments A, B and C give the id A/B/C. A single path variable would not match the
	 * slashes inside the id.
	 */
	@GetMapping("/single/{prefix}/{year}/{code}")
	public ResponseEntity<?> getSingleAssetType(@PathVariable String prefix, @PathVariable String year,
			@PathVariable String code) {
		try {
			// Combine the URL variables into one parameter
			String assetTypeId = prefix + "/" + year + "/" + code;
			AssetType assettype = assetTypeService.getSingleAssetType(assetTypeId);
			return ResponseEntity.ok(assettype);
		} catch (NoSuchElementException e) {
			// The 404 body is the message text rather than an AssetType, hence the wildcard return
			// type.
			return ResponseEntity.status(HttpStatus.NOT_FOUND).body(e.getMessage());
		} catch (Exception e) {
			return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(e.getMessage());
		}
	}

	/**
	 * On success it returns the full list with 200.
	 */
	@GetMapping("/fetch-all-asset-type")
	public ResponseEntity<List<AssetType>> fetchAllRecords() {
		try {
			List<AssetType> result = assetTypeService.fetchAllAssetType();
			return new ResponseEntity<>(result, HttpStatus.OK);
		} catch (NoSuchElementException e) {
			return new ResponseEntity<>(HttpStatus.NOT_FOUND);
		}
	}

	@GetMapping("/getAllAssetTypeByLoginId/{prefix}/{year}/{code}")
	public ResponseEntity<List<AssetType>> getAllAssetTypeByLoginId(@PathVariable String prefix,
			@PathVariable String year, @PathVariable String code) {
		// The login id is built the same way as the asset type id, so A, B and C give A/B/C.
		// Nothing is caught, so service failures reach Spring's default error handling.
		String loginId = prefix + "/" + year + "/" + code;

		List<AssetType> result = assetTypeService.getAllAssetTypeByLoginId(loginId);
		return ResponseEntity.ok(result);
	}

	@PostMapping("/saveAll")
	public ResponseEntity<SaveAssetTypeResponse> saveAllRecords(@RequestBody List<AssetType> assetTypes) {
		// The service's SaveAssetTypeResponse is sent back unchanged with 201. This handler
		// inspects neither of its lists.
		SaveAssetTypeResponse result = assetTypeService.saveAllAssetType(assetTypes);
		return ResponseEntity.status(HttpStatus.CREATED).body(result);
	}

	@PutMapping("/update/{prefix}/{year}/{code}")
	public ResponseEntity<?> updateRecords(@PathVariable String prefix, @PathVariable String year,
			@PathVariable String code, @RequestBody AssetType assettype) {
		try {
			// Combine the URL variables into one parameter
			String assetTypeId = prefix + "/" + year + "/" + code;
			// The path id and the body go to the service separately. The handler never compares
			// the path id with the assetTypeId inside the body.
			AssetType updated = assetTypeService.update(assetTypeId, assettype);
			return ResponseEntity.ok(updated);
		} catch (NoSuchElementException e) {
			return ResponseEntity.status(HttpStatus.NOT_FOUND).body(e.getMessage());
		} catch (Exception e) {
			return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(e.getMessage());
		}
	}

	@PostMapping("/delete-multipal-assetType")
	public ResponseEntity<?> deleteMultipalRecords(@RequestBody List<String> assetTypeIds) {
		// Ids come in the JSON body as full strings such as A/B/C, so they need no splitting. The
		// service's boolean is returned with 200, so callers must read the body for the outcome.
		boolean result = assetTypeService.multipleDelete(assetTypeIds);
		return ResponseEntity.ok(result);
	}

}
