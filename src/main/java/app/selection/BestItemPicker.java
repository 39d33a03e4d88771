/*
 * Picks one param value from a config list by narrowing it through four filters, non-negative
 * index, type 1, status 0 and highest level, then taking the largest area. Each filter returns its
 * input unchanged when nothing matches, so it narrows a non-empty list but never empties it. The
 * list must not be null; an empty list yields an empty string.
 */
package app.selection;

import java.util.ArrayList;
import java.util.List;

import config.ParamConfig;
import sdk.EcSdkInitializer;

/**
 * 最佳参数选择器
 */
public class BestItemPicker {


    /**
     * 参数列表 --> 最佳参数
     *
     * @param typeConfigList 参数列表
     * @return 选择的最佳 param_value
     */
    public String pickBest(List<ParamConfig> typeConfigList) {
        String param_value = "";
        // 过滤、收敛
        List<ParamConfig> filterConfigList = typeConfigList;
        filterConfigList = filterNonNegative(filterConfigList);
        filterConfigList = filterTypeOne(filterConfigList);
        filterConfigList = filterStatusZero(filterConfigList);
        filterConfigList = filterHighestLevel(filterConfigList);

        if (filterConfigList.size() > 0) {
            // 取 area 最大的配置，相同时取列表中的最后一个
            int maxArea = 0;
            for (ParamConfig item : filterConfigList) {
                if (item.getArea() >= maxArea) {
                    param_value = item.getParamValue();
                    maxArea = item.getArea();
                }
            }
        }
        return param_value;
    }

    /**
     * 过滤器1:获取等级最高的参数
     *
     * @param paramConfigList 参数列表
     * @return 过滤后的列表，无符合项时返回原列表
     */
    public final List<ParamConfig> filterHighestLevel(List<ParamConfig> paramConfigList) {
        List<ParamConfig> filterConfigList = new ArrayList<>();
        // 取等级最高的参数
        int maxLevel = 0;
        for (ParamConfig item : paramConfigList) {
            if (item.getLevel() > maxLevel) {
                maxLevel = item.getLevel();
                filterConfigList.clear();
            } else if (item.getLevel() != maxLevel) {
                // One log line is written for each config below the current maximum.
                EcSdkInitializer.INSTANCE.log("OptimizationCenter", "condition Low level");
                continue;
            }
            filterConfigList.add(item);
        }
        // Falls back to the input when every level was negative or the list was empty.
        filterConfigList = filterConfigList.isEmpty() ? paramConfigList : filterConfigList;
        return filterConfigList;
    }

    /**
     * 过滤器2: 获取status == 0的配置
     *
     * @param paramConfigList 参数列表
     * @return 过滤后的列表，无符合项时返回原列表
     */
    public final List<ParamConfig> filterStatusZero(List<ParamConfig> paramConfigList) {
        List<ParamConfig> filterConfigList = new ArrayList<>();
        for (ParamConfig item : paramConfigList) {
            if (item.getStatus() != 0) {
                continue;
            }
            filterConfigList.add(item);
        }
        filterConfigList = filterConfigList.isEmpty() ? paramConfigList : filterConfigList;
        return filterConfigList;
    }

    /**
     * 过滤器3: 获取type == 1的配置
     *
     * @param paramConfigList 参数列表
     * @return 过滤后的列表，无符合项时返回原列表
     */
    public final List<ParamConfig> filterTypeOne(List<ParamConfig> paramConfigList) {
        List<ParamConfig> filterConfigList = new ArrayList<>();
        for (ParamConfig item : paramConfigList) {
            if (item.getType() != 1) {
                continue;
            }
            filterConfigList.add(item);
        }
        filterConfigList = filterConfigList.isEmpty() ? paramConfigList : filterConfigList;
        return filterConfigList;
    }

    /**
     * 过滤器4: 选择非负的索引
     *
     * @param paramConfigList 参数列表
     * @return 过滤后的列表，无符合项时返回原列表
     */
    public final List<ParamConfig> filterNonNegative(List<ParamConfig> paramConfigList) {
        List<ParamConfig> filterConfigList = new ArrayList<>();
        for (ParamConfig item : paramConfigList) {
            // Any index of -1 or lower is dropped, so index 0 passes.
            if (item.getIndex() <= -1) {
                continue;
            }
            filterConfigList.add(item);
        }
        filterConfigList = filterConfigList.isEmpty() ? paramConfigList : filterConfigList;
        return filterConfigList;
    }
}
