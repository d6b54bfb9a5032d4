/*
 * Checks protocol value objects. TicketStatusObj, BarcodeFormat and AcquiringObj share one
 * instance per id, and the test covers when that instance is replaced and how full names are
 * built. In the replica workflow, edits reach the source only through applyChanges. CurrencyObj
 * equality follows the currency rather than the display locale.
 */
package server.protocol2;

import java.util.Currency;
import java.util.Locale;

import org.junit.Test;

import server.protocol2.cassa.TicketStatusObj;
import server.protocol2.common.AcquiringObj;
import server.protocol2.common.BarcodeFormat;
import server.protocol2.common.CityObj;
import server.protocol2.common.CountryObj;
import server.protocol2.common.CurrencyObj;

import static org.junit.Assert.*;

public class ProtocolObjectsTest {

	@Test
	public void referenceObjectsAreSharedPerIdAndKeepTheFirstName() {
		// The instance cache is static and shared by the whole run, so ids here must differ from
		// the ids other tests use. A later call with the same id returns the first instance,
		// keeping its first name.
		TicketStatusObj status = TicketStatusObj.getInstance(101, "Sold");
		assertSame(status, TicketStatusObj.getInstance(101, "Returned"));
		assertEquals("Sold", status.toString());

		BarcodeFormat format = BarcodeFormat.getInstance(102, "EAN-13");
		assertSame(format, BarcodeFormat.getInstance(102, "QR"));
		assertEquals("EAN-13", format.getName());
	}

	@Test
	public void barcodeNoneIsNotCachedButEqualsIdMinusOne() {
		// getNone always returns one fixed instance, which is not the cached id -1 entry, yet the
		// two compare equal.
		BarcodeFormat none = BarcodeFormat.getNone();
		BarcodeFormat minusOne = BarcodeFormat.getInstance(-1, "none");
		assertNotSame(none, minusOne);
		assertEquals(none, minusOne);
		assertSame(none, BarcodeFormat.getNone());
	}

	@Test
	public void acquiringIsReplacedOnlyWhenNameOrAgentChanges() {
		AcquiringObj first = AcquiringObj.getInstance(201L, 1, "Card", "Bank", 7L, "Agent");
		// Changing the second, fourth and fifth arguments keeps the cached instance. Only a change
		// of the third or sixth argument replaces it, and the replacement is then cached for id
		// 201.
		assertSame(first, AcquiringObj.getInstance(201L, 2, "Card", "Other bank", 8L, "Agent"));

		AcquiringObj renamed = AcquiringObj.getInstance(201L, 1, "Card+", "Bank", 7L, "Agent");
		assertNotSame(first, renamed);
		assertSame(renamed, AcquiringObj.getInstance(201L, 1, "Card+", "Bank", 7L, "Agent"));

		AcquiringObj otherAgent = AcquiringObj.getInstance(201L, 1, "Card+", "Bank", 7L, "Agent 2");
		assertNotSame(renamed, otherAgent);
		assertSame(otherAgent, AcquiringObj.getInstance(201L, 1, "Card+", "Bank", 7L, "Agent 2"));

		// Ids 0 and -5 are not cached, so each call builds a new instance.
		assertNotSame(AcquiringObj.getInstance(0L, 1, "Cash", "", 0L, ""), AcquiringObj.getInstance(0L, 1, "Cash", "", 0L, ""));
		assertNotSame(AcquiringObj.getInstance(-5L, 1, "Cash", "", 0L, ""), AcquiringObj.getInstance(-5L, 1, "Cash", "", 0L, ""));
	}

	@Test
	public void acquiringFullNames() {
		// The full name joins bank and name with a space, and getFullNameWithAgent adds the agent
		// in brackets. An empty part is left out together with its space.
		assertEquals("Bank Card", AcquiringObj.getInstance(202L, 1, "Card", "Bank", 7L, "Agent").getFullName());
		assertEquals("Bank Card (Agent)", AcquiringObj.getInstance(202L, 1, "Card", "Bank", 7L, "Agent").getFullNameWithAgent());
		assertEquals("Bank", AcquiringObj.getInstance(203L, 1, "", "Bank", 7L, "Agent").getFullName());
		assertEquals("Card", AcquiringObj.getInstance(204L, 1, "Card", "", 7L, "Agent").getFullName());
	}

	@Test
	public void replicaChangesReachTheSourceOnlyOnApply() {
		CityObj city = new CityObj(1L, "Riga");
		city.setCountryId(371L);
		// The replica is a separate object, and its edits leave the source untouched until
		// applyChanges copies them over.
		CityObj cityReplica = city.createReplica();
		cityReplica.setName("Jurmala");
		cityReplica.setZoneId("Europe/Riga");
		assertEquals("Riga", city.getName());
		cityReplica.applyChanges();
		assertEquals("Jurmala", city.getName());
		assertEquals("Europe/Riga", city.getZoneId());
		// A field not edited on the replica, such as the country id, keeps its source value.
		assertEquals(371L, city.getCountryId());

		CountryObj country = new CountryObj(2L, "Latvia");
		// The same workflow works through the Replicable interface.
		Replicable countryReplica = country.createReplica();
		((CountryObj) countryReplica).setName("Latvija");
		assertEquals("Latvia", country.getName());
		countryReplica.applyChanges();
		assertEquals("Latvija", country.getName());
	}

	@Test
	public void applyChangesOnANonReplicaThrows() {
		// applyChanges on an object that is not a replica throws IllegalStateException, for both
		// types.
		for (Replicable replicable : new Replicable[] {new CityObj(1L, "Riga"), new CountryObj(2L, "Latvia")}) {
			try {
				replicable.applyChanges();
				fail("applied changes of " + replicable);
			} catch (IllegalStateException expected) {
				// not a replica
			}
		}
	}

	@Test
	public void currencyKeepsItsDisplayNameAndComparesByCode() {
		Currency euro = Currency.getInstance("EUR");
		CurrencyObj german = new CurrencyObj(euro, Locale.GERMAN);
		CurrencyObj english = new CurrencyObj(euro, Locale.ENGLISH);

		assertEquals(euro.getDisplayName(Locale.GERMAN), german.getDisplayName());
		// toString shows the numeric code, the letter code and the display name.
		assertEquals("[978] EUR Euro", english.toString());
		// Equality and hash ignore the display locale. toCurrency returns the same Currency
		// instance that was passed in.
		assertEquals(german, english);
		assertEquals(german.hashCode(), english.hashCode());
		assertNotEquals(german, new CurrencyObj(Currency.getInstance("USD"), Locale.ENGLISH));
		assertSame(euro, german.toCurrency());
	}

}
