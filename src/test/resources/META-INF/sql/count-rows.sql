select count(*)
from dbutil_test
