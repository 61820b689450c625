package com.soltetec.newstar.module.quotation.optional.news;
