/*
 * Builds CargoInfo objects in memory and checks how amounts keyed by biz type are copied, looked
 * up, created, read by valuation mode and parsed from typed text. Each test builds its own cargo,
 * so no state is shared. Lookups of a missing biz type are expected to answer "" or 0, not null.
 */
package com.pelvomex.xiaoniuandroid.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import org.junit.Test;

/**
 * The amount rules that dispatch planning, loading and signing, and the goods and order forms
 * rest on: one amount per biz type, the billed value chosen by the valuation mode.
 */
public class CargoInfoTest {
    /**
     * Fills the amount list in argument order; valuationMode may be null, as in the copy test.
     */
    private static CargoInfo cargo(String valuationMode, AmountInfo... amounts) {
        CargoInfo cargo = new CargoInfo();
        cargo.setValuationMode(valuationMode);
        ArrayList<AmountInfo> list = new ArrayList<AmountInfo>();
        for (AmountInfo amount : amounts) {
            list.add(amount);
        }
        cargo.setArrAmountInfo(list);
        return cargo;
    }

    /**
     * Every amount gets the same units, so any unit a test reads back comes from here: weight 吨
     * with ID 1002000, volume m³ with ID 1001000, quantity 件 with no ID set.
     */
    private static AmountInfo amount(int bizType, Double weight, Double volume, Long quantity) {
        AmountInfo amount = new AmountInfo();
        amount.setAmountBizType(bizType);
        amount.setWeight(weight);
        amount.setWeightUnit("吨");
        amount.setWeightUnitID("1002000");
        amount.setVolume(volume);
        amount.setVolumeUnit("m³");
        amount.setVolumeUnitID("1001000");
        amount.setQuantity(quantity);
        amount.setQuantityUnit("件");
        return amount;
    }

    @Test
    public void copiesTheAmountToDispatchIntoADispatchedOneOnlyWhenThereIsOne() {
        AmountInfo toDispatch = amount(5, 10.0, 20.0, 3L);
        CargoInfo cargo = cargo(null, toDispatch);

        // Type 6 starts absent, so copyAmount must add it rather than overwrite one.
        assertFalse(cargo.haveAmountBizType(6));
        cargo.copyAmount(5, 6);
        AmountInfo dispatched = cargo.getAmountInfo(6, false);
        // The copy must be a new object: setting its weight to 4.0 below leaves the source at
        // 10.0.
        assertNotSame(toDispatch, dispatched);
        assertEquals(6, dispatched.getAmountBizType());
        assertEquals(Double.valueOf(10.0), dispatched.getWeight());
        assertEquals("m³", dispatched.getVolumeUnit());
        assertEquals(Long.valueOf(3), dispatched.getQuantity());
        dispatched.setWeight(4.0);
        assertEquals(Double.valueOf(10.0), toDispatch.getWeight());

        // Copying from a missing type 9 adds nothing; getAmountInfo with false answers null for a
        // missing type and with true adds one, so the list ends with types 5, 6 and 7.
        cargo.copyAmount(9, 10);
        assertFalse(cargo.haveAmountBizType(10));
        assertNull(cargo.getAmountInfo(7, false));
        assertEquals(7, cargo.getAmountInfo(7, true).getAmountBizType());
        assertEquals(3, cargo.getArrAmountInfo().size());
    }

    @Test
    public void readsTheBilledValueAndUnitByValuationModeAndAnswersEmptyWhenMissing() {
        // In LIGHT mode the billed value is the volume, 8.0 m³; the calls with an explicit mode
        // read the weight for HEAVY and the quantity for DEADWEIGHT from the same amount.
        CargoInfo cargo = cargo(CargoInfo.VALUATION_MODE_LIGHT, amount(6, 2.5, 8.0, 4L));

        assertEquals(8.0, cargo.getCargoDoubleInfoWorV(6), 0);
        assertEquals("m³", cargo.getAmoutDescUnit(6));
        assertEquals("2.5", cargo.getWorV(6, CargoInfo.VALUATION_MODE_HEAVY));
        assertEquals("吨", cargo.getAmountWorVUnit(6, CargoInfo.VALUATION_MODE_HEAVY));
        assertEquals("4", cargo.getAmountWorV(6, CargoInfo.VALUATION_MODE_DEADWEIGHT));
        assertEquals("件", cargo.getAmountWorVUnit(6, CargoInfo.VALUATION_MODE_DEADWEIGHT));
        // The HEAVY value and unit come first, then the quantity with its unit in full-width
        // parentheses.
        assertEquals("2.5吨（4件）", cargo.getAmountDesc(6, CargoInfo.VALUATION_MODE_HEAVY));
        assertEquals(4L, cargo.getDisplayLongQuantity(6));
        assertEquals(8.0, cargo.getDisplayDoubleVolume(6), 0);

        // Biz type 8 is absent: the string getters answer "" and the numeric ones 0.
        assertEquals("", cargo.getWorV(8, CargoInfo.VALUATION_MODE_HEAVY));
        assertEquals("", cargo.getDisplayQuantity(8));
        assertEquals(0, cargo.getCargoDoubleInfoWorV(8, CargoInfo.VALUATION_MODE_HEAVY), 0);
        assertEquals(0L, cargo.getDisplayLongQuantity(8));
        // DisplayUtils drops a unit with `!= ""`, so an empty unit must be the literal "".
        cargo.getAmountInfo(6, false).setVolumeUnit(new String(""));
        // A distinct empty String is stored, yet the getter must hand back the literal itself.
        assertSame("", cargo.getDisplayVolumeUnit(6));
        assertSame("", cargo.getDisplayWeightUnit(8));
    }

    @Test
    public void setsLoadedAndSignedAmountsWithTheUnitsOfTheGivenAmount() {
        AmountInfo first = amount(6, 10.0, 20.0, 3L);
        CargoInfo cargo = cargo(CargoInfo.VALUATION_MODE_HEAVY, first);

        // Type 7 does not exist yet, so the first call creates it; the LIGHT call sets its volume
        // and the HEAVY call its weight, both with the units and unit IDs of first.
        cargo.setAmountWorV(7, first, 9.5, CargoInfo.VALUATION_MODE_LIGHT);
        cargo.setAmountWorV(7, first, 4.0, CargoInfo.VALUATION_MODE_HEAVY);
        cargo.setQuantity(7, first, 2L);
        cargo.setQuantity(8, first, "5");
        // The cast picks the Long overload, since a bare null would match both the Long and the
        // String one.
        cargo.setQuantity(9, first, (Long) null);

        AmountInfo loaded = cargo.getAmountInfo(7, false);
        assertEquals(Double.valueOf(9.5), loaded.getVolume());
        assertEquals("1001000", loaded.getVolumeUnitID());
        assertEquals(Double.valueOf(4.0), loaded.getWeight());
        assertEquals("吨", loaded.getWeightUnit());
        assertEquals(Long.valueOf(2), loaded.getQuantity());
        assertEquals("件", loaded.getQuantityUnit());
        assertEquals("5", cargo.getDisplayQuantity(8));
        assertNull(cargo.getAmountInfo(9, false).getQuantity());
        // Types 6, 7, 8 and 9; first keeps its own values.
        assertEquals(4, cargo.getArrAmountInfo().size());
        assertEquals(Double.valueOf(10.0), first.getWeight());
    }

    @Test
    public void splitsTheTypedAmountTextIntoValueAndUnit() {
        CargoInfo cargo = new CargoInfo();
        // The numeric prefix becomes the value and the rest the unit, so "2.5吨" gives 2.5 and 吨,
        // and "0m³" gives a zero volume, not a missing one.
        cargo.setWeight(1, "2.5吨");
        cargo.setVolume(1, "0m³");
        cargo.setQuantity(1, "12件");

        AmountInfo amount = cargo.getAmountInfo(1, false);
        assertEquals(Double.valueOf(2.5), amount.getWeight());
        assertEquals("吨", amount.getWeightUnit());
        assertEquals(Double.valueOf(0), amount.getVolume());
        assertEquals("m³", amount.getVolumeUnit());
        assertEquals(Long.valueOf(12), amount.getQuantity());
        assertEquals("件", amount.getQuantityUnit());
        // All three setters wrote into the single amount of type 1.
        assertEquals(1, cargo.getArrAmountInfo().size());

        // A number with no unit gives quantity 0 and the literal "" as its display unit.
        cargo.setQuantity(3, "0");
        assertEquals(Long.valueOf(0), cargo.getAmountInfo(3, false).getQuantity());
        assertSame("", cargo.getDisplayQuantityUnit(3));
    }
}
