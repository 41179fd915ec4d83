// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.tools;

import com.solrevex.operator.Operator;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeBoolean;
import com.solrevex.parameter.ParameterTypeInt;
import com.solrevex.parameter.UndefinedParameterError;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Random numbers of the process: one global generator with a fixed seed, so that runs repeat, or
 * one of an operator's own seed.
 */
public class RandomGenerator extends Random {

	private static final long serialVersionUID = 1L;

	private static final String PARAMETER_USE_LOCAL_RANDOM_SEED = "use local random seed";
	private static final String PARAMETER_LOCAL_RANDOM_SEED = "local random seed";

	private static final RandomGenerator GLOBAL = new RandomGenerator(1);

	public RandomGenerator(long seed) {
		super(seed);
	}

	public static RandomGenerator getGlobalRandomGenerator() {
		return GLOBAL;
	}

	public static RandomGenerator getRandomGenerator(Operator operator) throws UndefinedParameterError {
		if (operator.getParameterAsBoolean(PARAMETER_USE_LOCAL_RANDOM_SEED)) {
			return new RandomGenerator(operator.getParameterAsInt(PARAMETER_LOCAL_RANDOM_SEED));
		}
		return GLOBAL;
	}

	public static List<ParameterType> getRandomGeneratorParameters(Operator operator) {
		List<ParameterType> types = new ArrayList<ParameterType>();
		types.add(new ParameterTypeBoolean(PARAMETER_USE_LOCAL_RANDOM_SEED, "use a seed of this operator's own", false));
		types.add(new ParameterTypeInt(PARAMETER_LOCAL_RANDOM_SEED, "the seed of this operator", 1, Integer.MAX_VALUE, 1));
		return types;
	}

	/**
	 * A number from lower to upper - 1.
	 */
	public int nextIntInRange(int lower, int upper) {
		return lower + nextInt(upper - lower);
	}
}
