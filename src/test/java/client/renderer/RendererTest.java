/*
 * Checks renderers inside a real JXTable and goes through prepareRenderer, so JXTable's own
 * preparation and highlighters apply as they would on screen. One test covers the number and
 * string-value cell renderers for text and alignment. The other covers DateTimeColorHighlighter
 * striping on date and time pickers used as renderer components.
 */
package client.renderer;

import com.github.lgooddatepicker.components.DatePicker;
import com.github.lgooddatepicker.components.DateTimePicker;
import com.github.lgooddatepicker.components.TimePicker;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.junit.Test;

import static org.junit.Assert.*;

public class RendererTest {

	@Test
	public void cellsAreRenderedInAJXTable() {
		JXTable table = new JXTable(new DefaultTableModel(new Object[][] {{new BigDecimal("1234.5"), "a", 7}}, new Object[] {"price", "name", "count"}));
		// A ROOT-locale format fixes the grouping and decimal signs, so 1234.5 renders as 1,234.50
		// on any machine.
		table.getColumnModel().getColumn(0).setCellRenderer(new NumberCellRenderer(new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.ROOT))));
		table.getColumnModel().getColumn(1).setCellRenderer(new StringValueCellRenderer(value -> "<" + value + ">"));
		// With no format given, the Integer 7 still renders as plain text, right-aligned.
		table.getColumnModel().getColumn(2).setCellRenderer(new NumberCellRenderer());

		JLabel price = (JLabel) table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
		assertEquals("1,234.50", price.getText());
		assertEquals(SwingConstants.RIGHT, price.getHorizontalAlignment());
		assertEquals("<a>", ((JLabel) table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1)).getText());
		// getStringAt returns the converted text as well, so the converter reaches JXTable and not
		// just the label.
		assertEquals("<a>", table.getStringAt(0, 1));
		JLabel count = (JLabel) table.prepareRenderer(table.getCellRenderer(0, 2), 0, 2);
		assertEquals("7", count.getText());
		assertEquals(SwingConstants.RIGHT, count.getHorizontalAlignment());
	}

	@Test
	public void stripingColoursThePickerTextFieldsOfOddRows() {
		Color stripe = new Color(1, 2, 3);
		// Each pass builds a new table and new pickers, so colours set for row 0 cannot carry into
		// row 1.
		for (int row = 0; row < 2; row++) {
			DatePicker datePicker = new DatePicker();
			TimePicker timePicker = new TimePicker();
			DateTimePicker dateTimePicker = new DateTimePicker();
			Component[] renderers = {datePicker, timePicker, dateTimePicker};
			JXTable table = new JXTable(new DefaultTableModel(2, 3));
			table.addHighlighter(DateTimeColorHighlighter.createSimpleStriping(stripe));
			for (int column = 0; column < 3; column++) {
				Component renderer = renderers[column];
				// The lambda returns the same picker for every cell, so its text fields keep
				// whatever colour the highlighter set.
				table.getColumnModel().getColumn(column).setCellRenderer((t, value, selected, focus, r, c) -> renderer);
				table.prepareRenderer(table.getCellRenderer(row, column), row, column);
			}

			// Striping colours odd rows only, so row 0 must end with a background other than the
			// stripe.
			boolean odd = row % 2 == 1;
			assertEquals(odd, stripe.equals(datePicker.getComponentDateTextField().getBackground()));
			assertEquals(odd, stripe.equals(timePicker.getComponentTimeTextField().getBackground()));
			// DateTimePicker holds two inner pickers, and the text fields of both must be
			// coloured.
			assertEquals(odd, stripe.equals(dateTimePicker.datePicker.getComponentDateTextField().getBackground()));
			assertEquals(odd, stripe.equals(dateTimePicker.timePicker.getComponentTimeTextField().getBackground()));
		}
	}

}
