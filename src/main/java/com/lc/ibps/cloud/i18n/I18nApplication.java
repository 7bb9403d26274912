/*
 * Starts the i18n service as a Spring Boot web application; servlet component scanning registers
 * @WebFilter classes such as I18nFilter.
 */
package com.lc.ibps.cloud.i18n;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;

/**
 * 启动类：以内嵌Tomcat启动服务，并注册I18nFilter等@WebFilter。
 */
@SpringBootApplication
@ServletComponentScan
public class I18nApplication {
	public static void main(String[] args) {
		SpringApplication.run(I18nApplication.class, args);
	}
}
