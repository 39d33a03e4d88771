// Stand-in for the AutoSize screen-density library (not served): it keeps the strategy it is
// given and changes no density.
package me.jessyan.autosize;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private DefaultAutoAdaptStrategy strategy;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setAutoAdaptStrategy(DefaultAutoAdaptStrategy strategy) {
        this.strategy = strategy;
        return this;
    }
}
