/*
 * Builds a one-line label for a step from its category: a route "from -> to" with the flight
 * number, train number or transport type in front, a hotel, place or restaurant name, or else the
 * title. Any missing part falls back to defaultText. A separate helper turns search words into a
 * regex of lookaheads that requires every word.
 */
package com.belnerel.steps.custom.util.data;

import android.content.Context;
import android.util.Log;

import com.belnerel.steps.R;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.local.StepFlight;
import com.belnerel.steps.model.local.StepTrain;
import com.belnerel.steps.model.local.StepTransport;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

public class StepUtils {

	public static String getStepDisplayText(Context context, Step step) {
		return describeStep(step, context.getString(R.string.to_be_confirm));
	}

	public static String describeStep(Step step, String defaultText) {
		String text = null;
		if(step == null) {
			return null;
		}

		// The category must not be null, because a switch on a null String throws
		// NullPointerException.
		switch (step.getCategory()) {
			case "Flight":
				StepFlight stepFlight = step.getStepFlight();
				text = orDefault(stepFlight.getDepartureAirportName(), defaultText) +
						" -> " +
						orDefault(stepFlight.getArrivalAirportName(), defaultText);
				if(BasicUtils.judgeNotNull(stepFlight.getFlightNo())) {
					// The prefix is joined with no separator: "AB12" and "X -> Y" give "AB12X ->
					// Y".
					text = stepFlight.getFlightNo() + text;
				}
				break;
			case "Train":
				StepTrain stepTrain = step.getStepTrain();
				text = orDefault(stepTrain.getDepartureStationName(), defaultText) +
						" -> " +
						orDefault(stepTrain.getArrivalStationName(), defaultText);
				if(BasicUtils.judgeNotNull(stepTrain.getTrainNo())) {
					text = stepTrain.getTrainNo() + text;
				}
				break;
			case "Transport":
				StepTransport stepTransport = step.getStepTransport();
				text = orDefault(stepTransport.getDeparturePoint(), defaultText) +
						" -> " +
						orDefault(stepTransport.getArrivalPoint(), defaultText);
				if(BasicUtils.judgeNotNull(stepTransport.getType())) {
					text = stepTransport.getType() + text;
				}
				break;
			case "Hotel":
				if(step.getStepHotel() != null) {
					text = orDefault(step.getStepHotel().getName(), defaultText);
				} else {
					text = defaultText;
				}
				break;
			case "Place":
				if(step.getStepPlace() != null) {
					text = orDefault(step.getStepPlace().getName(), defaultText);
				} else {
					text = defaultText;
				}
				break;
			case "Restaurant":
				if(step.getStepRestaurant() != null) {
					text = orDefault(step.getStepRestaurant().getName(), defaultText);
				} else {
					text = defaultText;
				}
				break;
			default:
				text = orDefault(step.getTitle(), defaultText);
				break;
		}
		// Covers a null or empty result, such as a title that is empty after orDefault with a null
		// default.
		if(!BasicUtils.judgeNotNull(text) && defaultText != null) {
			text = defaultText;
		}
		return text;
	}

	private static String orDefault(String string, String defaultText) {
		if(BasicUtils.judgeNotNull(string)) {
			return string;
		} else {
			return defaultText;
		}
	}

	public static String buildSearchPattern(String searchInput) {
		String expression = "";

		// Example: "rome hotel" gives "(?=.*rome)(?=.*hotel)". Words go in unescaped, so regex
		// characters keep their meaning. An input of only spaces splits to an empty array and uses
		// the whole input.
		String[] splits = searchInput.split(" ");
		if(splits.length == 0) {
			expression = "(?=.*"+searchInput+")";
		} else {
			for(String split : splits) {
				expression += "(?=.*"+split+")";
			}
		}
		Log.d("cai", "expression = "+ expression);
		return expression;
	}
}
