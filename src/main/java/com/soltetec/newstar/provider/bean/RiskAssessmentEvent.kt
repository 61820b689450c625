package com.soltetec.newstar.provider.bean

/**
 * Posted after the risk assessment has been passed.
 */
class RiskAssessmentEvent
