/*
 * Spring configuration that keeps the chosen locale in the HTTP session and lets a request
 * parameter change it. localeResolver supplies a SessionLocaleResolver whose default comes from
 * spring.messages.default-locale. localeChangeInterceptor is registered for handler requests
 * through addInterceptors and switches the stored locale when the configured parameter is present.
 */
package com.lc.ibps.cloud.i18n;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;
import org.springframework.web.servlet.i18n.LocaleChangeInterceptor;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;

@ComponentScan
@Configuration
public class LocaleConfigurer extends WebMvcConfigurerAdapter {
	private static Logger logger = LoggerFactory.getLogger(LocaleConfigurer.class);
	/**
	 * Required property; its text is parsed into a Locale such as "zh_CN" and used when the
	 * session holds no locale.
	 */
	@Value("${spring.messages.default-locale}")
	private String defaultLocale;
	@Value("${spring.messages.locale-change-param-name}")
	private String localeChangeParamName;

	@Bean
	public LocaleResolver localeResolver() {
		SessionLocaleResolver localeResolver = new SessionLocaleResolver();
		localeResolver.setDefaultLocale(StringUtils.parseLocale(defaultLocale));
		return localeResolver;
	}

	@Bean
	public LocaleChangeInterceptor localeChangeInterceptor() {
		LocaleChangeInterceptor localeChangeInterceptor = new LocaleChangeInterceptor();
		// A null name falls back to "lang", the same key I18nFilter reads.
		if(localeChangeParamName == null) {
			localeChangeParamName = "lang";
		}
		if(logger.isDebugEnabled()) {
			logger.debug("localeChangeParamName is {}.", localeChangeParamName);
		}
		localeChangeInterceptor.setParamName(localeChangeParamName);
		return localeChangeInterceptor;
	}

	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		// In a @Configuration class this call returns the container-managed interceptor bean
		// rather than building a second instance.
		registry.addInterceptor(localeChangeInterceptor());
	}
}
