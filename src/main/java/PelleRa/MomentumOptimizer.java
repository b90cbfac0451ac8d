/*
 * Moves a parameter vector toward the objective model's optimum using momentum. While the model's
 * measure is below order, each step replays the next column of a seeded parameter history.
 * Otherwise it takes a gradient step: a blended numeric gradient updates the velocity, and the
 * velocity is added to the parameters.
 */
package PelleRa;

class MomentumOptimizer {

	private final int order;
	ConvergenceModel objective;
	private double[] params;
	private int iteration;
	private double[] velocity;
	private double[] gradient;
	private double[][] parameterHistory;

	public MomentumOptimizer(int size, int order) {
		params = new double[size];
		this.order = order;
		objective = new ConvergenceModel(order);
	}

	/**
	 * Returns i * m - j * v element by element, sized by m; for example, i = 1 and j = -1 adds v
	 * to m.
	 */
	public static double[] combine(double i, double[] m, double j, double[] v) {
		double[] result = new double[m.length];
		for (int n = 0; n < m.length; n++) {
			result[n] = i * m[n] - j * v[n];
		}
		return result;
	}

	// Central-difference gradient, blended with the previous gradient.
	private static double[] numericGradient(DoubleArrayFunction objective, double[] x, double delta, double[] previousGradient,
			double alpha) throws Exception {
		int dim = x.length;
		double[] gradient = new double[dim];

		for (int i = 0; i < dim; i++) {
			double[] xPlus = x.clone();
			double[] xMinus = x.clone();
			xPlus[i] += delta;
			xMinus[i] -= delta;
			// Example for f(x) = x squared at x = 3 with delta 0.1: (9.61 - 8.41) / 0.2 = 6.
			gradient[i] = (objective.evaluate(xPlus) - objective.evaluate(xMinus)) / (2 * delta);
			gradient[i] = alpha * previousGradient[i] + (1.0 - alpha) * gradient[i];
		}
		return gradient;
	}

	private void loadParams(int iteration) {
		for (int n = 0; n < parameterHistory.length; n++) {
			params[n] = parameterHistory[n][iteration];
		}
	}

	/**
	 * Copies each row, requiring at least order values per row, then loads column 0; each history
	 * row feeds one parameter.
	 */
	public void setHistory(double[][] parameters) throws Exception {
		parameterHistory = new double[parameters.length][];
		for (int n = 0; n < parameterHistory.length; n++) {
			int size = parameters[n].length;
			if (size < order) {
				throw Exceptions.wrap(new ParameterException("Incorrect optimization parameters."));
			}
			parameterHistory[n] = new double[size];
			for (int i = 0; i < size; i++) {
				parameterHistory[n][i] = parameters[n][i];
			}
		}
		iteration = 0;
		loadParams(iteration);
	}

	public double[] step(double last, double[] params) throws Exception {
		if (params != null && params.length == this.params.length) {
			this.params = params;
		}

		if (objective.measure(this.params, last) < order) {
			iteration++;
			loadParams(iteration);
			return this.params;
		}
		if (velocity == null) {
			velocity = new double[this.params.length];
		}
		if (gradient == null) {
			gradient = new double[this.params.length];
		}
		double alpha = 0.1;

		// The value 0.1 serves as both the difference step and the blend weight, so 90% of the
		// gradient comes from the new estimate.
		gradient = numericGradient(objective, this.params, alpha, gradient, alpha);
		// Example: velocity 0 and gradient 2 give velocity -1, so the next line lowers the
		// parameter by 1.
		velocity = combine(0.8, velocity, 0.5, gradient);
		this.params = combine(1, this.params, -1, velocity);
		return this.params;
	}
}
