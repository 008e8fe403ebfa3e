package com.fentera.comi.data.model;
