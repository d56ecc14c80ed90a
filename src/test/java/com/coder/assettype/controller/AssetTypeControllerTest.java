/*
 * Integration tests for the asset type HTTP endpoints, run in the full Spring context through
 * MockMvc. Rows are seeded straight into the repository with explicit ids, or sent as JSON to the
 * endpoints. The tests check the year-scoped id numbering, duplicate reporting, lookups, update,
 * bulk delete and 404 bodies. One test calls the service directly from two threads to check that
 * overlapping saves still yield distinct rows.
 */
package com.coder.assettype.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.coder.assettype.model.AssetType;
import com.coder.assettype.repository.AssetTypeRepository;
import com.coder.assettype.service.AssetTypeService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.LocalDate;
import java.time.Year;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Each test runs in a transaction that is rolled back, so seeded rows never leak between tests.
 * The first test's expectation of id 001 depends on starting from this empty state.
 */
@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class AssetTypeControllerTest {

	private static final String URL = "/asset_type_service";
	/**
	 * Built once when the class loads, so for year Y every expected id looks like ATY/Y/ followed
	 * by a suffix such as 001.
	 */
	private static final String ID_PREFIX = "ATY/" + Year.now().getValue() + "/";
	private static final String MISSING = "Asset Type record does not exist!";

	@Autowired
	private MockMvc mockMvc;
	@Autowired
	private ObjectMapper objectMapper;
	@Autowired
	private AssetTypeRepository assetTypeRepository;
	@Autowired
	private AssetTypeService assetTypeService;
	@Autowired
	private TransactionTemplate transactionTemplate;

	/**
	 * Builds an unsaved entity. A null id leaves the service to assign one, as saveAll is expected
	 * to do.
	 */
	private AssetType assetType(String id, String name, String loginId) {
		AssetType assetType = new AssetType();
		assetType.setAssetTypeId(id);
		assetType.setAssetTypeName(name);
		assetType.setLoginId(loginId);
		return assetType;
	}

	/**
	 * Saves through the repository and bypasses the service, so the given id is stored exactly as
	 * passed.
	 */
	private AssetType stored(String id, String name, String loginId) {
		return assetTypeRepository.save(assetType(id, name, loginId));
	}

	/**
	 * Serialises the body with the context's ObjectMapper, so the JSON matches what the controller
	 * deserialises.
	 */
	private ResultActions send(MockHttpServletRequestBuilder request, Object json) throws Exception {
		return mockMvc.perform(request.contentType(MediaType.APPLICATION_JSON).content(objectMapper.writeValueAsString(json)));
	}

	@Test
	void saveAllNumbersNewAssetTypesAndReportsDuplicates() throws Exception {
		// The third entry repeats the first's name and login within one batch, so only two rows
		// are saved, numbered 001 and 002, and one duplicate message is returned.
		send(post(URL + "/saveAll"), List.of(assetType(null, "Laptop", "EMP/2026/001"), assetType(null, "Monitor", "EMP/2026/001"),
				assetType(null, "Laptop", "EMP/2026/001")))
				.andExpect(status().isCreated())
				.andExpect(jsonPath("$.saveAssetType.length()").value(2))
				.andExpect(jsonPath("$.saveAssetType[0].assetTypeId").value(ID_PREFIX + "001"))
				.andExpect(jsonPath("$.saveAssetType[1].assetTypeId").value(ID_PREFIX + "002"))
				.andExpect(jsonPath("$.saveAssetType[0].assetTypeCreatedDate").value(LocalDate.now().toString()))
				.andExpect(jsonPath("$.dublicateMessages[0]").value("Asset Type already exists: Laptop"));

		// Laptop with login EMP/2026/001 now exists and is rejected, but Laptop with EMP/2026/002
		// is saved as 003. Duplicates are therefore expected to be judged by name together with
		// login.
		send(post(URL + "/saveAll"), List.of(assetType(null, "Laptop", "EMP/2026/001"), assetType(null, "Laptop", "EMP/2026/002")))
				.andExpect(status().isCreated())
				.andExpect(jsonPath("$.saveAssetType.length()").value(1))
				.andExpect(jsonPath("$.saveAssetType[0].assetTypeId").value(ID_PREFIX + "003"))
				.andExpect(jsonPath("$.saveAssetType[0].loginId").value("EMP/2026/002"))
				.andExpect(jsonPath("$.dublicateMessages[0]").value("Asset Type already exists: Laptop"));
	}

	@Test
	void saveAllNumbersOnFromTheHighestIdOfThisYearOnly() throws Exception {
		// Suffixes are expected to compare as numbers: 1000 beats 999 even though "999" sorts
		// higher as text.
		stored(ID_PREFIX + "999", "Laptop", "EMP/2026/001");
		stored(ID_PREFIX + "1000", "Mouse", "EMP/2026/001");
		// A row under next year's prefix must be ignored, so its 1050 cannot push the new id past
		// 1001.
		stored("ATY/" + (Year.now().getValue() + 1) + "/1050", "Monitor", "EMP/2026/001");

		send(post(URL + "/saveAll"), List.of(assetType(null, "Keyboard", "EMP/2026/001")))
				.andExpect(jsonPath("$.saveAssetType[0].assetTypeId").value(ID_PREFIX + "1001"));
	}

	@Test
	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	void concurrentSaveAllsGetDistinctIds() throws Exception {
		stored(ID_PREFIX + "001", "Laptop", "EMP/2026/001");
		CompletableFuture<Void> firstSaved = new CompletableFuture<>();
		CompletableFuture<Void> secondStarted = new CompletableFuture<>();
		try {
			// the first save keeps its transaction open until the second has started
			CompletableFuture<Void> first = CompletableFuture.runAsync(() -> transactionTemplate.executeWithoutResult(status -> {
				assetTypeService.saveAllAssetType(List.of(assetType(null, "Monitor", "EMP/2026/001")));
				firstSaved.complete(null);
				// Blocks the first thread here, so its transaction stays uncommitted while the
				// second save runs.
				secondStarted.join();
			}));
			// Fails with a timeout if the first save hasn't returned within ten seconds.
			firstSaved.get(10, TimeUnit.SECONDS);
			CompletableFuture<Void> second = CompletableFuture.runAsync(
					() -> assetTypeService.saveAllAssetType(List.of(assetType(null, "Keyboard", "EMP/2026/001"))));
			// Gives the second save time to reach the service while the first transaction is still
			// open.
			Thread.sleep(500);
			secondStarted.complete(null);
			// get rethrows any exception from a worker, so a failed save fails the test.
			first.get();
			second.get();
			// All three names present means neither save overwrote or lost the other's row.
			assertThat(assetTypeRepository.findAll()).extracting(AssetType::getAssetTypeName)
					.containsExactlyInAnyOrder("Laptop", "Monitor", "Keyboard");
		} finally {
			// Clears the committed rows, which no rollback would remove.
			assetTypeRepository.deleteAll();
		}
	}

	@Test
	void fetchAllAnswersEveryStoredAssetType() throws Exception {
		stored(ID_PREFIX + "001", "Laptop", "EMP/2026/001");
		stored(ID_PREFIX + "002", "Monitor", "EMP/2026/002");

		mockMvc.perform(get(URL + "/fetch-all-asset-type"))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.length()").value(2));
	}

	@Test
	void singleAnswersOneAssetTypeByIdOr404() throws Exception {
		stored(ID_PREFIX + "001", "Laptop", "EMP/2026/001");

		// The id's slashes go into the path unencoded, so the endpoint must accept a multi-segment
		// id.
		mockMvc.perform(get(URL + "/single/" + ID_PREFIX + "001"))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.assetTypeName").value("Laptop"));
		mockMvc.perform(get(URL + "/single/" + ID_PREFIX + "002"))
				.andExpect(status().isNotFound())
				.andExpect(content().string(MISSING));
	}

	@Test
	void getAllByLoginIdAnswersOnlyThatLoginsAssetTypes() throws Exception {
		stored(ID_PREFIX + "001", "Laptop", "EMP/2026/001");
		stored(ID_PREFIX + "002", "Monitor", "EMP/2026/002");

		mockMvc.perform(get(URL + "/getAllAssetTypeByLoginId/EMP/2026/002"))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.length()").value(1))
				.andExpect(jsonPath("$[0].assetTypeId").value(ID_PREFIX + "002"));
	}

	@Test
	void updateCopiesTheFieldsAndSetsTodayOr404() throws Exception {
		stored(ID_PREFIX + "001", "Laptop", "EMP/2026/001");
		AssetType changes = assetType(null, "Notebook", "EMP/2026/002");

		send(put(URL + "/update/" + ID_PREFIX + "001"), changes)
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.assetTypeId").value(ID_PREFIX + "001"))
				.andExpect(jsonPath("$.assetTypeName").value("Notebook"))
				.andExpect(jsonPath("$.loginId").value("EMP/2026/002"))
				.andExpect(jsonPath("$.assetTypeUpdatedDate").value(LocalDate.now().toString()));
		// Updating an unknown id is expected to give 404 with the plain-text MISSING body.
		send(put(URL + "/update/" + ID_PREFIX + "002"), changes)
				.andExpect(status().isNotFound())
				.andExpect(content().string(MISSING));
	}

	@Test
	void deleteMultipleRemovesTheGivenIds() throws Exception {
		stored(ID_PREFIX + "001", "Laptop", "EMP/2026/001");
		stored(ID_PREFIX + "002", "Monitor", "EMP/2026/001");
		stored(ID_PREFIX + "003", "Keyboard", "EMP/2026/001");

		// The body is a JSON array of ids, and the response body is the literal true.
		send(post(URL + "/delete-multipal-assetType"), List.of(ID_PREFIX + "001", ID_PREFIX + "003"))
				.andExpect(status().isOk())
				.andExpect(content().string("true"));
		assertThat(assetTypeRepository.findAll()).extracting(AssetType::getAssetTypeId)
				.containsExactly(ID_PREFIX + "002");
	}
}
