/* Stand-in for ConvenientBanner's CBViewHolderCreator (not served by Maven Central): makes one
   Holder per banner page. */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
