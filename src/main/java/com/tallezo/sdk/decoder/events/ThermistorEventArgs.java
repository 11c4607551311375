/*
 * Maps a raw reading to a temperature by turning a fixed 71-entry table into ascending thresholds,
 * finding where the reading falls, and interpolating linearly between neighbouring indexes.
 */
package com.tallezo.sdk.decoder.events;

import com.tallezo.sdk.decoder.SemMessage;

public class ThermistorEventArgs extends SemMessageEventArgs {
	public int getRawReading() {
		return rawReading;
	}

	public double getTemperature() {
		return temperature;
	}

	private int rawReading;
	private double temperature;

	public ThermistorEventArgs(SemMessage thermistorData) {
		rawReading = thermistorData.getData();
		//calculate temperature
		double[] table = new double[] { 7353.0, 6988.1, 6643.4, 6317.8, 6010.0, 5719.1, 5443.7, 5183.2, 4936.8, 4703.3, 4482.3, 4272.9, 4074.5, 3886.4, 3707.9, 3538.8, 3378.3, 3225.9, 3081.3,
				2939.5, 2813.6, 2689.6, 2571.8, 2459.8, 2353.3, 2252.0, 2155.6, 2063.9, 1976.6, 1893.4, 1814.2, 1738.8, 1666.9, 1598.3, 1532.9, 1470.6, 1411.1, 1354.4, 1300.2, 1248.5, 1199.2, 1152.0,
				1107.0, 1063.9, 1022.8, 983.42, 945.81, 909.83, 875.4, 842.47, 810.94, 780.75, 751.85, 724.16, 697.65, 672.24, 647.88, 624.53, 602.15, 580.68, 560.09, 540.34, 521.38, 503.18, 485.7, 468.94, 452.82, 437.35,
				422.48, 408.2, 394.47 };

		for (int i = 0; i < table.length; i++) {
			// Converts each entry with 9.06 * (1 + 252000 / t) / 2. The first entry, 7353.0,
			// becomes about 159.8 and the last about 2898.4, so the thresholds rise.
			table[i] = (9.06 * (1 + 252000 / table[i])) / 2;
		}

		int position = 0;
		boolean seeking = true;

		// Linear scan for the first threshold not below the reading. It stops at index 70, the
		// last entry, if all the earlier ones are below.
		while (seeking) {
			if (table[position] < rawReading) {
				position++;
				if (position == 70) {
					seeking = false;
				}
			}
			else {
				seeking = false;
			}
		}
		int previous;
		if (position > 0) {
			previous = position - 1;
		}
		else {
			previous = 0;
		}
		if (position > previous) {
			// The result is the fractional index between the bracketing thresholds, so a reading
			// halfway between entries 9 and 10 gives 9.5. A reading at or below the first
			// threshold gives 0, and one above the last gives more than 70.
			temperature = previous + ( ( (position - previous) * (rawReading - table[previous]) / (table[position] - table[previous])));
		}
		else {
			temperature = 0;
		}
		setMessageInfo(new SemMessage[] { thermistorData });
	}

	@Override
	public String toString() {
		return "THERMISTOR RAW=" + rawReading + ", CALCULATED TEMP=" + temperature;
	}
}
