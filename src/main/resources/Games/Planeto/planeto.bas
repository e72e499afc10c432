CLS
PRINT "Planeto"
PRINT "press a key"
K$ = INPUT$(1)
