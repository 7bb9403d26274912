/*
 * Tests I18nFilter directly with mock requests. Each run adds a lang header of en and puts the
 * given LocaleResolver, or null, under the request attribute that DispatcherServlet uses. The
 * tests expect a lang parameter to win over the header. With no resolver, the locale should go
 * into the session; a supplied resolver should receive it without a session being created. A
 * resolver that cannot set a locale must not stop the chain.
 */
package com.lc.ibps.cloud.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.i18n.AcceptHeaderLocaleResolver;
import org.springframework.web.servlet.i18n.CookieLocaleResolver;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;

class I18nFilterTest {
	private final I18nFilter filter = new I18nFilter();

	private MockFilterChain filter(MockHttpServletRequest request, LocaleResolver localeResolver) throws Exception {
		request.addHeader("lang", "en");
		request.setAttribute(DispatcherServlet.LOCALE_RESOLVER_ATTRIBUTE, localeResolver);
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, new MockHttpServletResponse(), chain);
		// MockFilterChain records a request only when it is invoked, so this proves the filter
		// passed the request on.
		assertNotNull(chain.getRequest());
		return chain;
	}

	@Test
	void parameterWinsOverHeaderAndResolverTakesLocale() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("lang", "zh_cn");
		filter(request, null);
		// zh_cn is expected to map to Locale.CHINA and be stored under the attribute
		// SessionLocaleResolver reads.
		assertEquals(Locale.CHINA, request.getSession().getAttribute(SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME));

		request = new MockHttpServletRequest();
		CookieLocaleResolver localeResolver = new CookieLocaleResolver();
		filter(request, localeResolver);
		// The header value en is expected to become Locale.US, and getSession(false) returning
		// null shows no session was created.
		assertEquals(Locale.US, localeResolver.resolveLocale(request));
		assertNull(request.getSession(false));
	}

	@Test
	void resolverFailureIsSwallowedAndChainRuns() throws Exception {
		// AcceptHeaderLocaleResolver throws on setLocale; the helper's chain assertion shows the
		// filter still continues.
		filter(new MockHttpServletRequest(), new AcceptHeaderLocaleResolver());
	}
}
