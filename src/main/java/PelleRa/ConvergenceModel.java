package PelleRa;

import java.util.ArrayList;

/**
 * A model of an objective learned from its measured values: a least-squares fit of
 * c + sum(b[i] * x[i] + a[i] * x[i]^2) over every measurement so far. It is exact for a quadratic
 * without cross terms once it has 2 * n + 1 measurements in general position.
 */
class ConvergenceModel implements DoubleArrayFunction {
	private final int order;
	private final ArrayList<double[]> points = new ArrayList<double[]>();
	private final ArrayList<Double> values = new ArrayList<Double>();
	private double[] weights;

	public ConvergenceModel(int order) {
		this.order = order;
	}

	/**
	 * Records the value measured at the parameters and returns the number of measurements.
	 */
	public int measure(double[] params, double last) {
		// Cloned, so later changes to the caller's array do not move a recorded point.
		points.add(params.clone());
		values.add(last);
		// A new measurement drops the fit; the next evaluate fits again.
		weights = null;
		return points.size();
	}

	/**
	 * The value the model gives at the parameters.
	 */
	@Override
	public double evaluate(double[] params) throws Exception {
		// At least order measurements must be recorded before any value is given.
		if (points.size() < order)
			throw new ParameterException("The model needs " + order + " measurements.");
		if (weights == null)
			weights = fit();
		double sum = 0;
		double[] f = features(params);
		for (int i = 0; i < f.length; i++)
			sum += weights[i] * f[i];
		return sum;
	}

	private static double[] features(double[] x) {
		// The layout is 1, then x, then each x squared; for n = 2 that makes 5 features.
		double[] f = new double[2 * x.length + 1];
		f[0] = 1;
		for (int i = 0; i < x.length; i++) {
			f[1 + i] = x[i];
			f[1 + x.length + i] = x[i] * x[i];
		}
		return f;
	}

	// Solves the normal equations, with a slight ridge so that too few measurements still fit.
	private double[] fit() {
		// Every point is taken to have the first point's length.
		int m = 2 * points.get(0).length + 1;
		double[][] a = new double[m][m + 1];
		for (int s = 0; s < points.size(); s++) {
			double[] f = features(points.get(s));
			for (int i = 0; i < m; i++) {
				for (int j = 0; j < m; j++)
					a[i][j] += f[i] * f[j];
				a[i][m] += f[i] * values.get(s);
			}
		}
		for (int i = 0; i < m; i++)
			a[i][i] += 1e-9;
		// Gauss-Jordan with partial pivoting: every other row is cleared, so each row ends up with
		// a single unknown.
		for (int c = 0; c < m; c++) {
			int pivot = c;
			for (int r = c + 1; r < m; r++)
				if (Math.abs(a[r][c]) > Math.abs(a[pivot][c]))
					pivot = r;
			double[] t = a[c];
			a[c] = a[pivot];
			a[pivot] = t;
			for (int r = 0; r < m; r++) {
				if (r == c)
					continue;
				double k = a[r][c] / a[c][c];
				for (int j = c; j <= m; j++)
					a[r][j] -= k * a[c][j];
			}
		}
		double[] w = new double[m];
		for (int i = 0; i < m; i++)
			w[i] = a[i][m] / a[i][i];
		return w;
	}
}
