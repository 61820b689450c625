package com.soltetec.newstar.module.quote.optional.marketIndex.base.preview

/**
 * Carries the latest rise/fall counts of a market to the index preview.
 */
class RFPreviewEvent(val data: Any?)
