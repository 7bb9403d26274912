/*
 * Sets a per-session locale from a lang value before each request reaches the rest of the chain,
 * so later requests without lang keep that locale. doFilter reads lang from the query or form
 * parameters, falling back to the request header of the same name. It passes any value to
 * setLocale, which maps a few accepted spellings to zh_CN or en_US. That locale is stored through
 * the request's LocaleResolver, or straight into the session when none is found.
 */
package com.lc.ibps.cloud.i18n;

import java.io.IOException;
import java.util.Locale;
import java.util.Optional;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;
import org.springframework.web.servlet.support.RequestContextUtils;

/**
 * 国际化过滤器。
 * <pre>
 * 	请求携带lang参数（如lang=en）访问之后，之后的访问且未携带lang参数时，默认沿用该语言。
 * </pre>
 */
@WebFilter(filterName = "i18nFilter", urlPatterns = {"/*"})
public class I18nFilter implements Filter {
	private static Logger logger = LoggerFactory.getLogger(I18nFilter.class);

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		// These casts assume the filter runs in an HTTP servlet container; the casts sit outside
		// the try, so a non-HTTP request would fail here rather than be logged.
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		HttpServletResponse httpResponse = (HttpServletResponse) response;
		try {
			String key = "lang";
			// A parameter wins over a header; orElse reads the header even when the parameter is
			// present, but its value is then unused.
			String lang = Optional.ofNullable(httpRequest.getParameter(key)).orElse(httpRequest.getHeader(key));
			if(logger.isDebugEnabled()) {
				logger.debug("the parameter lang is {}.", lang);
			}
			// A request with no lang leaves any locale already stored in the session untouched.
			if (null != lang) {
				this.setLocale(httpRequest, httpResponse, lang);
			}
		} catch (Exception e) {
			// Locale errors are logged and swallowed so the request still proceeds.
			logger.error("i18n filter error:", e);
		}
		chain.doFilter(request, response);
	}

	@SuppressWarnings("deprecation")
	private void setLocale(HttpServletRequest httpRequest, HttpServletResponse httpResponse, String lang) {
		// Reads the resolver from a request attribute; when none is set yet, this returns null and
		// the fallback branch below runs.
		LocaleResolver localeResolver = RequestContextUtils.getLocaleResolver(httpRequest);
		if(logger.isDebugEnabled()) {
			logger.debug("the localeResolver is {}.", localeResolver);
		}
		if (localeResolver == null) {
			// Matching ignores case, so "zh_CN" and "ZH-cn" select zh_CN, but "en-US" with a
			// hyphen or any other language such as "fr" changes nothing.
			if ("zh-CN".equalsIgnoreCase(lang) || "zh_cn".equalsIgnoreCase(lang)) {
				// Writes under the same session key SessionLocaleResolver reads, so the locale
				// still takes effect once that resolver is in use.
				httpRequest.getSession().setAttribute(SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME, new Locale("zh", "CN"));
			} else if ("en".equalsIgnoreCase(lang) || "en_us".equalsIgnoreCase(lang)) {
				httpRequest.getSession().setAttribute(SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME, new Locale("en", "US"));
			}
		} else {
			if ("zh-CN".equalsIgnoreCase(lang) || "zh_cn".equalsIgnoreCase(lang)) {
				localeResolver.setLocale(httpRequest, httpResponse, new Locale("zh", "CN"));
			} else if ("en".equalsIgnoreCase(lang) || "en_us".equalsIgnoreCase(lang)) {
				localeResolver.setLocale(httpRequest, httpResponse, new Locale("en", "US"));
			}
		}
	}

	@Override
	public void destroy() {
		
	}
}
