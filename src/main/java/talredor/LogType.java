/*
 * Event kinds stored by DataLogger; each export filters on some of them.
 */
package talredor;

enum LogType {

	TOTALCOST, TOTALCOST_PREAVERAGE, ITERATION, NEW_RUN, END_RUN, CLUSTER_SIZE, FAILED, ACURRACY, DTWCOUNT
}
