/*
 * Tests that Control and ControlItem keep order: an item returns its row functions in the order of
 * the list given, and a control returns its items in the iteration order of the set it was built
 * from.
 */
package com._1c.dmf.model.migration;

import static com._1c.dmf.model.migration.Control.ControlItem.controlItem;
import static com._1c.dmf.model.migration.Control.control;
import static org.junit.Assert.assertEquals;

import com._1c.dmf.model.ControlStaticInfo;
import com._1c.dmf.model.migration.Control.ControlItem;
import com._1c.dmf.source.IRow;
import com._1c.dmf.source.Source;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;

public class ControlTest {
	/**
	 * Two distinct lambdas, equal only to themselves, so order can be checked without evaluating
	 * any row.
	 */
	private final Function<IRow, Object> first = row -> 1;
	private final Function<IRow, Object> second = row -> 2;

	@Test
	public void controlItemKeepsItsRowFunctionsInOrder() {
		List<Function<IRow, Object>> columns = Arrays.asList(second, first);

		assertEquals(columns, item(columns).getControlColumns());
	}

	@Test
	public void controlKeepsTheIterationOrderOfTheGivenSet() {
		ControlItem a = item(Arrays.asList(first));
		ControlItem b = item(Arrays.asList(second));
		ControlItem c = item(Arrays.asList(first, second));

		assertEquals(Arrays.asList(c, a, b), control(new LinkedHashSet<>(Arrays.asList(c, a, b))).getControlItems());
	}

	private static ControlItem item(List<Function<IRow, Object>> columns) {
		// Empty ControlStaticInfo and Source objects fill the other arguments; only the column
		// list matters to these tests.
		return controlItem(new ControlStaticInfo() {}, columns, new Source() {});
	}
}
