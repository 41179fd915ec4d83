/*
 * Records run events as an ordered list of type/value pairs and later turns that list into text
 * files. Each export scans the whole list once in logging order, using the NEW_RUN, ITERATION and
 * END_RUN markers to split it into runs and iterations, so callers must log markers in the order a
 * run actually happens. Run markers store the wall-clock time in milliseconds as their value.
 */
package talredor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataLogger {

	/**
	 * Kept in insertion order; every export depends on that order.
	 */
	private LinkedList<Pair> events;

	public DataLogger() {
		events = new LinkedList<>();
	}

	public void logTotalCost(double value) {
		events.add(new Pair(LogType.TOTALCOST, value));
	}

	public void logTotalCostPreAverage(double value) {
		events.add(new Pair(LogType.TOTALCOST_PREAVERAGE, value));
	}

	public void logIteration(double value) {
		events.add(new Pair(LogType.ITERATION, value));
	}

	public void logFailed() {
		events.add(new Pair(LogType.FAILED, 0.0));
	}
	
	public void logNewRun() {
		events.add(new Pair(LogType.NEW_RUN, (double) System.currentTimeMillis()));
	}

	public void logEndRun() {
		events.add(new Pair(LogType.END_RUN, (double) System.currentTimeMillis()));
	}

	public void logClusterSize(double value) {
		events.add(new Pair(LogType.CLUSTER_SIZE, value));
	}

	public void logAccuracy(double value) {
		events.add(new Pair(LogType.ACURRACY, value));
	}

	public void logDTWCount(double value) {
		events.add(new Pair(LogType.DTWCOUNT, value));
	}

	/**
	 * Writes one line per END_RUN: the last TOTALCOST logged before it. lastCost is not reset
	 * between runs, so a run without a TOTALCOST repeats the previous run's value, or 0 for the
	 * first run.
	 */
	public void exportCosts(String filename) {
		FileWriter writer = null;
		try {
			File f = new File(filename);
			writer = new FileWriter(f);
			BufferedWriter bw = new BufferedWriter(writer);
			double lastCost = 0;
			for (Pair pair : events) {
				if (pair.fst == LogType.TOTALCOST) {
					lastCost = pair.snd;
				}
				if (pair.fst == LogType.END_RUN) {
					bw.write(lastCost + "\n");
				}
			}
			bw.close();
		} catch (IOException ex) {
			Logger.getLogger(DataLogger.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Same scan as exportCosts, but reporting the last ITERATION value per run.
	 */
	public void exportIterations(String filename) {
		FileWriter writer = null;
		try {
			File f = new File(filename);
			writer = new FileWriter(f);
			BufferedWriter bw = new BufferedWriter(writer);
			double lastCost = 0;
			for (Pair pair : events) {
				if (pair.fst == LogType.ITERATION) {
					lastCost = pair.snd;
				}
				if (pair.fst == LogType.END_RUN) {
					bw.write(lastCost + "\n");
				}
			}
			bw.close();
		} catch (IOException ex) {
			Logger.getLogger(DataLogger.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Writes 1 for a run that logged FAILED at least once, else 0; the flag resets at each
	 * END_RUN.
	 */
	public void exportFailures(String filename) {
		FileWriter writer = null;
		try {
			File f = new File(filename);
			writer = new FileWriter(f);
			BufferedWriter bw = new BufferedWriter(writer);
			boolean lastFailed = false;
			for (Pair pair : events) {
				if (pair.fst == LogType.FAILED) {
					lastFailed = true;
				}
				if (pair.fst == LogType.END_RUN) {
					if (lastFailed) {
						bw.write("1\n");
					} else {
						bw.write("0\n");
					}
					lastFailed = false;
				}
			}
			bw.close();
		} catch (IOException ex) {
			Logger.getLogger(DataLogger.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Writes every ACURRACY value, one per line, regardless of run boundaries.
	 */
	public void exportAccuracy(String filename) {
		FileWriter writer = null;
		try {
			File f = new File(filename);
			writer = new FileWriter(f);
			BufferedWriter bw = new BufferedWriter(writer);
			for (Pair pair : events) {
				if (pair.fst == LogType.ACURRACY) {
					bw.write(pair.snd + "\n");
				}
			}
			bw.close();
		} catch (IOException ex) {
			Logger.getLogger(DataLogger.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	public void exportDTWCount(String filename) {
		FileWriter writer = null;
		try {
			File f = new File(filename);
			writer = new FileWriter(f);
			BufferedWriter bw = new BufferedWriter(writer);
			for (Pair pair : events) {
				if (pair.fst == LogType.DTWCOUNT) {
					bw.write(pair.snd + "\n");
				}
			}
			bw.close();
		} catch (IOException ex) {
			Logger.getLogger(DataLogger.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Per run, writes the cluster sizes logged after the last ITERATION marker, sorted ascending
	 * and space-separated.
	 */
	public void exportClusterSizes(String filename) {
		FileWriter writer = null;
		try {
			File f = new File(filename);
			writer = new FileWriter(f);
			BufferedWriter bw = new BufferedWriter(writer);
			ArrayList<Integer> sizes = new ArrayList<>();
			for (Pair pair : events) {
				if (pair.fst == LogType.ITERATION) {
					sizes.clear();
				}
				if (pair.fst == LogType.CLUSTER_SIZE) {
					sizes.add(pair.snd.intValue());
				}
				if (pair.fst == LogType.END_RUN) {
					Collections.sort(sizes);
					for (int size : sizes) {
						bw.write(size + " ");
					}
					bw.write("\n");
				}
			}
			bw.close();
		} catch (IOException ex) {
			Logger.getLogger(DataLogger.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

    /**
     * Writes one file per run, named filename followed by 1, 2, ... in NEW_RUN order; a NEW_RUN
     * must come before any ITERATION or END_RUN, since bw is opened only there. Each line is an
     * iteration number followed by the sizes gathered before it.
     */
    public void exportClusterSizeProgress(String filename) {
		FileWriter writer = null;
		try {
			int i=1;
			int iteration = 0;
			ArrayList<Integer> sizes = new ArrayList<>();
			File f=null;
			BufferedWriter bw=null;
			for (Pair pair : events) {
				if (pair.fst == LogType.NEW_RUN) {
					f = new File(filename+i);
					writer = new FileWriter(f);
					bw = new BufferedWriter(writer);
					i++;
					iteration=0;
				}
				if (pair.fst == LogType.ITERATION || pair.fst == LogType.END_RUN) {
					// END_RUN carries a timestamp rather than an iteration, so the end of a run
					// counts as one past the last iteration number.
					iteration = pair.fst == LogType.ITERATION ? pair.snd.intValue() : iteration + 1;
					// Sizes logged before this iteration marker, or before the end of the run, are
					// written with the next iteration number.
					if(sizes.size()>0)
					{
						bw.write(iteration+" ");
						for (int size : sizes) {
							bw.write(size + " ");
						}
						bw.write("\n");
					}
					sizes.clear();
				}
				if (pair.fst == LogType.CLUSTER_SIZE) {
					sizes.add(pair.snd.intValue());
				}
				if (pair.fst == LogType.END_RUN) {
					bw.close();
				}
			}
			
		} catch (IOException ex) {
			Logger.getLogger(DataLogger.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

    /**
     * One file per run as in exportClusterSizeProgress; each TOTALCOST yields two points, the
     * latest pre-average cost at the iteration number and the total cost half a step later, e.g.
     * iteration 3 gives lines at 3 and 3.5.
     */
    public void exportCostProgress(String filename) {
		FileWriter writer = null;
		try {
			int i=1;
			int iteration = 0;
			// Holds the last TOTALCOST_PREAVERAGE seen, carried across runs, 0 before any.
			double precost = 0;
			File f=null;
			BufferedWriter bw=null;
			for (Pair pair : events) {
				if (pair.fst == LogType.NEW_RUN) {
					f = new File(filename+i);
					writer = new FileWriter(f);
					bw = new BufferedWriter(writer);
					i++;
					iteration=0;
				}
				if (pair.fst == LogType.ITERATION) {
					iteration = pair.snd.intValue();
				}
				if (pair.fst == LogType.TOTALCOST) {
					bw.write(iteration+" "+precost+"\n");
					bw.write((iteration+0.5)+" "+pair.snd+"\n");
				}
				if (pair.fst == LogType.TOTALCOST_PREAVERAGE) {
					precost = pair.snd;
				}
				if (pair.fst == LogType.END_RUN) {
					bw.close();
				}
			}
			
		} catch (IOException ex) {
			Logger.getLogger(DataLogger.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

}
