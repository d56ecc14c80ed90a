/*
 * Transactional service behind the asset type operations, built on AssetTypeRepository. Saving a
 * batch first reads the highest ID for the current year. It then checks each item against stored
 * rows created today and against earlier items in the same batch, numbers only the items that
 * pass, and reports the rest as messages. Updates copy the editable fields onto the stored row,
 * while reads and deletes pass straight to the repository.
 */
package com.coder.assettype.serviceImpl;

import com.coder.assettype.model.AssetType;
import com.coder.assettype.model.SaveAssetTypeResponse;
import com.coder.assettype.repository.AssetTypeRepository;
import com.coder.assettype.service.AssetTypeService;

import java.time.LocalDate;
import java.time.Year;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
@RequiredArgsConstructor
public class AssetTypeServiceImpl implements AssetTypeService {
	
	
	private final AssetTypeRepository assetTypeRepository;
	
	@Override
	public AssetType getSingleAssetType(String assetTypeId) {
		// An unknown ID throws NoSuchElementException instead of returning null, and update
		// follows the same rule.
		return assetTypeRepository.findById(assetTypeId).orElseThrow(() -> new NoSuchElementException("Asset Type record does not exist!"));
	}

	@Override
	public List<AssetType> fetchAllAssetType() {
		return assetTypeRepository.findAll();
	}

	@Override
	public List<AssetType> getAllAssetTypeByLoginId(String loginId) {
		return assetTypeRepository.findAllByLoginId(loginId);
	}

	@Override
    public SaveAssetTypeResponse saveAllAssetType(List<AssetType> assetTypes) {
        String prefix = "ATY";
        int currentYear = Year.now().getValue();
        // IDs take the form ATY/<year>/<number>, so the seventh record of a year becomes
        // ATY/<year>/007. The year comes from the server clock.
        String idPrefix = prefix + "/" + currentYear + "/";

        List<AssetType> saveToAssetType = new ArrayList<>();
        List<String> duplicateMessages = new ArrayList<>();

        // Find latest ID and determine next number
        List<String> existingIds = assetTypeRepository.findTopByPrefix(idPrefix, PageRequest.of(0, 1));
        int nextNumber = 1;
        if (!existingIds.isEmpty()) {
            // A latest ID such as ATY/<year>/012 splits into three parts and parses to 12, so
            // numbering resumes at 13. Any other shape leaves numbering at 1.
            String latestId = existingIds.get(0);
            String[] parts = latestId.split("/");
            if (parts.length == 3) {
                try {
                    nextNumber = Integer.parseInt(parts[2]) + 1;
                } catch (NumberFormatException e) {
                    nextNumber = 1; // reset if corrupted
                }
            }
        }

        // Validate and assign IDs
        for (AssetType d : assetTypes) {
        	// Only stored rows created today count here, so the same name saved on an earlier day
        	// is not reported as a duplicate.
        	Optional<AssetType> exists = assetTypeRepository.checkDuplicateRecords(
    			d.getAssetTypeName(), LocalDate.now(), d.getLoginId());
            // Also rejects a repeat within this batch by name and login. Items with a null name or
            // login are never matched by this in-batch check.
            if (exists.isPresent() || saveToAssetType.stream().anyMatch(s -> d.getAssetTypeName() != null && d.getLoginId() != null
            		&& d.getAssetTypeName().equals(s.getAssetTypeName()) && d.getLoginId().equals(s.getLoginId()))) {
                duplicateMessages.add("Asset Type already exists: " + d.getAssetTypeName());
                continue;
            }

            // Padding turns 7 into 007. Numbers past 999 simply grow wider, and the repository's
            // length-first ordering still ranks them highest.
            String formattedNumber = String.format("%03d", nextNumber++);
            d.setAssetTypeId(idPrefix + formattedNumber);

            d.setAssetTypeCreatedDate(LocalDate.now());
            saveToAssetType.add(d);
        }

        // Save to DB
        List<AssetType> saved = assetTypeRepository.saveAll(saveToAssetType);

        // Build response
        SaveAssetTypeResponse response = new SaveAssetTypeResponse();
        // The response carries the persisted entities and the skipped names.
        response.setSaveAssetType(saved);
        response.setDublicateMessages(duplicateMessages);

        return response;
    }

	@Override
	public AssetType update(String assetTypeId, AssetType assetType) {

		// The ID and creation date are never taken from the input, so they keep their stored
		// values. Every other listed field is overwritten, even with nulls.
		var assetTypedb = assetTypeRepository.findById(assetTypeId)
				.orElseThrow(()-> new NoSuchElementException("Asset Type record does not exist!"));
		assetTypedb.setAssetTypeCode(assetType.getAssetTypeCode());
		assetTypedb.setAssetTypeName(assetType.getAssetTypeName());
		assetTypedb.setAssetCategory(assetType.getAssetCategory());
		assetTypedb.setAssetTypeWarranty(assetType.getAssetTypeWarranty());
		assetTypedb.setAssetTypeWarrantyDuration(assetType.getAssetTypeWarrantyDuration());
		assetTypedb.setAssetTypeSerialNumber(assetType.getAssetTypeSerialNumber());
		assetTypedb.setAssetTypeUpdatedDate(LocalDate.now());
		assetTypedb.setAssetTypeCreatedBy(assetType.getAssetTypeCreatedBy());
		assetTypedb.setAssetstatus(assetType.getAssetstatus());
		assetTypedb.setLoginId(assetType.getLoginId());

		return assetTypeRepository.save(assetTypedb);
	}

	@Override
	public boolean multipleDelete(List<String> ids) {
		
		// Returns true whenever deleteAllById returns without throwing.
		assetTypeRepository.deleteAllById(ids);
		
		return true;
	}
	

}
