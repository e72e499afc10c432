CLS
PRINT "Sunmoon"
PRINT "press a key"
K$ = INPUT$(1)
