/*
 * Empty service interface; it declares nothing beyond IProvider.
 */
package com.dz.business.base.demo;

public interface DemoProvider2 extends serviceprovider.IProvider {
}
