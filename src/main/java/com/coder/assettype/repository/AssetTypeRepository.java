/*
 * Spring Data JPA access to AssetType rows keyed by String ID: lookups by login, the highest ID
 * under a prefix for numbering new records, and a name, date and login match for finding
 * duplicates.
 */
package com.coder.assettype.repository;

import com.coder.assettype.model.AssetType;

import jakarta.persistence.LockModeType;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Lock;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface AssetTypeRepository extends JpaRepository<AssetType, String> {
	
	public Optional<AssetType> findByAssetTypeIdAndLoginId(String assetTypeId, String loginId);
	  
	 /**
	  * Sorting by length before text ranks ATY/x/1000 above ATY/x/999. Callers pass a one-row page
	  * to get only the highest ID, and the write lock holds the matched rows until the caller's
	  * transaction ends.
	  */
	 @Lock(LockModeType.PESSIMISTIC_WRITE)
	 @Query("SELECT d.assetTypeId FROM AssetType d WHERE d.assetTypeId LIKE CONCAT(:prefix, '%') ORDER BY LENGTH(d.assetTypeId) DESC, d.assetTypeId DESC")
	 List<String> findTopByPrefix(@Param("prefix") String prefix, Pageable pageable);

	  public List<AssetType> findAllByLoginId(String loginId);

	  @Query("SELECT a FROM AssetType a WHERE a.assetTypeName = :assetTypeName AND a.assetTypeCreatedDate = :assetTypeCreatedDate AND a.loginId = :loginId")
	  public Optional<AssetType> checkDuplicateRecords(String assetTypeName, LocalDate assetTypeCreatedDate, String loginId);
}
