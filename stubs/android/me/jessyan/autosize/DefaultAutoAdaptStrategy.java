// Stand-in for the AutoSize screen-density library (not served): the default strategy.
package me.jessyan.autosize;

public class DefaultAutoAdaptStrategy {
}
