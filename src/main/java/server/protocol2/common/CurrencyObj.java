/*
 * Serializable snapshot of a java.util.Currency that stores its code, numeric code and display
 * name at construction, with the name optionally in a given locale. toCurrency looks the Currency
 * up again by code.
 */
package server.protocol2.common;

import java.io.Serializable;
import java.util.Currency;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CurrencyObj implements Serializable {

	private static final long serialVersionUID = -2315014514126311911L;

	@NotNull
	private final String currencyCode;
	private final int numericCode;
	@NotNull
	private final String displayName;

	public CurrencyObj(@NotNull Currency currency) {
		this(currency, null);
	}

	public CurrencyObj(@NotNull Currency currency, @Nullable Locale locale) {
		currencyCode = currency.getCurrencyCode();
		numericCode = currency.getNumericCode();
		// With no locale, Currency uses the default display locale. The name stays fixed once the
		// object is built.
		displayName = (locale == null) ? currency.getDisplayName() : currency.getDisplayName(locale);
	}

	@NotNull
	public String getCurrencyCode() {
		return currencyCode;
	}

	public int getNumericCode() {
		return numericCode;
	}

	@NotNull
	public String getDisplayName() {
		return displayName;
	}

	@NotNull
	public Currency toCurrency() {
		return Currency.getInstance(currencyCode);
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof CurrencyObj)) {
			return false;
		}

		CurrencyObj that = (CurrencyObj) o;
		// Only the code counts, so snapshots built with different locales are equal.
		return currencyCode.equals(that.currencyCode);
	}

	@Override
	public int hashCode() {
		return currencyCode.hashCode();
	}

	@Override
	public String toString() {
		// Numeric code 978, code EUR and name Euro give "[978] EUR Euro".
		return "[" + numericCode + "] " + currencyCode + ' ' + displayName;
	}

}
