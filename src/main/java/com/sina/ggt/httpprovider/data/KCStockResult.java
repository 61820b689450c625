package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 科创板概念股
 */
public class KCStockResult extends Result<List<KCStock>> {
}
