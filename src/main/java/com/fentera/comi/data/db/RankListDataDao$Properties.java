package com.fentera.comi.data.db;
