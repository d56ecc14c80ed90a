/*
 * Starts the Spring Boot application and, through @EnableDiscoveryClient, registers it as a client
 * of the configured service discovery.
 */
package com.coder.assettype;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;

@SpringBootApplication
@EnableDiscoveryClient
public class AssetTypeApplication {

	public static void main(String[] args) {
		SpringApplication.run(AssetTypeApplication.class, args);
	}

}
