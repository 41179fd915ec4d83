/*
 * Mutable holder of one DataLogger event: its LogType in fst and its numeric value in snd.
 */
package talredor;

class Pair {

	LogType fst;
	Double snd;

	public Pair(LogType fst, Double snd) {
		this.fst = fst;
		this.snd = snd;
	}

	public LogType getFst() {
		return fst;
	}

	public void setFst(LogType fst) {
		this.fst = fst;
	}

	public Double getSnd() {
		return snd;
	}

	public void setSnd(Double snd) {
		this.snd = snd;
	}
}
